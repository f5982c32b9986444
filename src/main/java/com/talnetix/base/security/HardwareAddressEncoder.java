/*
 * Packs a six-part hex hardware address, a channel limit and a dialup flag into one decimal
 * license code, and reads each of them back out. getCode parses the address into seven ints and
 * hides the low bits of bytes 0-3 in byte 5. It marks the channel limit and dialup with bit 8 and
 * adds a random seventh value. It then writes every value as three decimal digits and reverses the
 * whole string. getAddressNumbers undoes the reversal and grouping, getEthernetAddress,
 * getMaxChannels and isDialup each decode from that array on their own, and isValid combines their
 * answers.
 */
package com.talnetix.base.security;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

/**
 *  Class that encrypts and decrypt license numbers based on an arbitrary
 *  networking hardware address
 */
public class HardwareAddressEncoder
{
    /**
     * Single-bit masks: BIT0 to BIT3 choose the bits exchanged with byte 5, and BIT8 sits just
     * above the 0-255 byte range so it can carry flags without touching address bits.
     */
    public static final int BIT0 = 0x0001;
    public static final int BIT1 = 0x0002;
    public static final int BIT2 = 0x0004;
    public static final int BIT3 = 0x0008;
    public static final int BIT4 = 0x0010;
    public static final int BIT5 = 0x0020;
    public static final int BIT6 = 0x0040;
    public static final int BIT7 = 0x0080;
    public static final int BIT8 = 0x0100;


    public HardwareAddressEncoder()
    {
    }

    /**
     * Method returns a code that can be used as license key.
     *
     * @param hardwareAddress  ie "ff:ff:ff:ff:ff:f6"
     * @return encoded key
     */
    public String getCode(String hardwareAddress, int maxChannels, boolean dialup)
    {
        String[] addressParts = hardwareAddress.split(":");
        // Seven slots: six for the address and index 6 for a random filler. Parts are expected to
        // be byte values 0-255, which leaves bit 8 free for flags.
        int[] addressNumbers = new int[7];
        for (int i = 0; i < addressParts.length; i++)
        {
            addressNumbers[i] = Integer.parseInt(addressParts[i], 16);
        }

        // Scatter the low bits of bytes 0-3 by swapping each
        // with a bit of byte 5
        swapBit(addressNumbers, 3, 5, BIT0);
        swapBit(addressNumbers, 2, 5, BIT1);
        swapBit(addressNumbers, 1, 5, BIT2);
        swapBit(addressNumbers, 0, 5, BIT3);

        // Encode max channels number as bit 8 of one of bytes 1-4
        switch (maxChannels)
        {
            case 4:
                addressNumbers[1] += BIT8;
                break;
            case 8:
                addressNumbers[2] += BIT8;
                break;
            case 12:
                addressNumbers[3] += BIT8;
                break;
            case 16:
                addressNumbers[4] += BIT8;
                break;
            // Any other channel count sets no bit, and getMaxChannels later decodes it as 0.
            default:
                break;
        }

        // Index 6 holds a random filler; dialup codes swap it with index 4
        addressNumbers[6] = rand.nextInt(255);
        // Dialup is flagged by bit 8 of index 0. Moving index 4 into index 6 also moves any
        // 16-channel flag, and the decoders put it back by repeating the same swap.
        if (dialup)
        {
            addressNumbers[0] += BIT8;
            int numberZero = addressNumbers[6];
            addressNumbers[6] = addressNumbers[4];
            addressNumbers[4] = numberZero;
        }

        StringBuffer code = new StringBuffer();
        for (int i = 0; i < addressNumbers.length; i++)
        {
            // DecimalFormat("000") writes each value as exactly three digits, so for byte inputs
            // the code is 21 digits and can be cut back into groups of three. Example: an all-zero
            // address, 16 channels, no dialup and filler 17 give 000 000 000 000 256 000 017,
            // which reverses to 710000652000000000000.
            code.append(formatter.format(addressNumbers[i]));
        }

        StringBuffer reverseCode = code.reverse();
        return reverseCode.toString();
    }

    private void printAddressNumbers(int[] addressNumbers)
    {
        for (int i = 0; i < addressNumbers.length; i++)
        {
            System.out.print(addressNumbers[i] + ",");
        }
        System.out.println("");
    }

    /**
     * swaps bit in array
     *
     * @param numbers
     * @param sindex  int
     * @param dindex  int
     * @param bit     int
     */
    public static void swapBit(int[] numbers, int sindex, int dindex, int bit)
    {
        // Exchanges one masked bit between two slots and leaves their other bits unchanged. A
        // second identical call restores both values, which is how getEthernetAddress undoes
        // getCode. Example: numbers[3]=1, numbers[5]=0 and BIT0 give numbers[3]=0 and
        // numbers[5]=1.
        int val2Bit = numbers[dindex] & bit;
        int val1Bit = numbers[sindex] & bit;

        numbers[dindex] = (numbers[dindex] & ~bit) + val1Bit;
        numbers[sindex] = (numbers[sindex] & ~bit) + val2Bit;
    }

    /**
     * All three checks must pass. The decoded address must equal ethernetAddress exactly,
     * including the uppercase hex that getEthernetAddress writes. The requested channels must not
     * exceed the encoded maximum, and the dialup flag must match.
     */
    public boolean isValid(String code, String ethernetAddress, int channels, boolean dialup)
    {
        if (!getEthernetAddress(code).equals(ethernetAddress))
        {
            return false;
        }

        if (channels > getMaxChannels(code))
        {
            return false;
        }

        if (isDialup(code) != dialup)
        {
            return false;
        }

        return true;
    }

    /**
     * Like the four-argument form but ignores the dialup flag; a null or empty code is rejected
     * before decoding, which needs non-null text.
     */
    public boolean isValid(String code, String ethernetAddress, int channels)
    {
        if (code == null || code.equals(""))
        {
            return false;
        }

        if (!getEthernetAddress(code).equals(ethernetAddress))
        {
            return false;
        }

        if (channels > getMaxChannels(code))
        {
            return false;
        }

        return true;
    }

    public int getMaxChannels(String code)
    {
        int[] addressNumbers = getAddressNumbers(code);

        // Undo the dialup swap first, so a 16-channel flag that was moved to index 6 is read back
        // from index 4.
        if ((addressNumbers[0] & BIT8) > 0)
        {
            addressNumbers[0] -= BIT8;
            int numberZero = addressNumbers[6];
            addressNumbers[6] = addressNumbers[4];
            addressNumbers[4] = numberZero;
        }

        int channels = 0;
        // Slots are checked in order 1 to 4. With no flag set the result stays 0, so isValid then
        // rejects any positive channel request.
        if (addressNumbers[1] >= BIT8)
        {
            channels = 4;
        }
        else if (addressNumbers[2] >= BIT8)
        {
            channels = 8;
        }
        else if (addressNumbers[3] >= BIT8)
        {
            channels = 12;
        }
        else if (addressNumbers[4] >= BIT8)
        {
            channels = 16;
        }

        return channels;
    }

    public boolean isDialup(String code)
    {
        if (code == null || code.equals(""))
        {
            return false;
        }

        int[] addressNumbers = getAddressNumbers(code);
        // Only bit 8 of index 0 is read, so no swap needs undoing here.
        return (addressNumbers[0] & BIT8) > 0;
    }

    public boolean isLAN(String code)
    {
        return !isDialup(code);
    }

    public String getEthernetAddress(String code)
    {
        int[] addressNumbers = getAddressNumbers(code);
        if ((addressNumbers[0] & BIT8) > 0)
        {
            addressNumbers[0] -= BIT8;

            // we have a dialup code,
            // so indexes 4 and 6 were swapped while encoding
            int numberZero = addressNumbers[6];
            addressNumbers[6] = addressNumbers[4];
            addressNumbers[4] = numberZero;
        }

        // Clear the channel flags so they do not show up in the printed address bytes.
        addressNumbers[1] &= ~BIT8;
        addressNumbers[2] &= ~BIT8;
        addressNumbers[3] &= ~BIT8;
        addressNumbers[4] &= ~BIT8;

        // Undo the bit swaps with byte 5
        swapBit(addressNumbers, 3, 5, BIT0);
        swapBit(addressNumbers, 2, 5, BIT1);
        swapBit(addressNumbers, 1, 5, BIT2);
        swapBit(addressNumbers, 0, 5, BIT3);
        StringBuffer address = new StringBuffer();
        for (int i = 0; i < 6; i++)
        {
            // Each byte becomes two uppercase hex digits, joined by colons, giving the same form
            // as the test addresses such as 00:D0:C9:93:6A:16.
            String hexAddr = Integer.toHexString(addressNumbers[i]).toUpperCase();
            if (hexAddr.length() == 1)
            {
                hexAddr = "0" + hexAddr;
            }

            address.append(hexAddr);
            if (i < 5)
            {
                address.append(":");
            }
        }

        return address.toString();
    }

    private int[] getAddressNumbers(String code)
    {
        // Reverse the code back to the order getCode built, then insert a colon after every three
        // digits. Each pass adds 3 to i, and the loop's own increment steps past the colon just
        // inserted. For a 21-digit code the colons land at 3, 7, 11, 15, 19 and 23.
        StringBuffer buf = new StringBuffer(code).reverse();
        for (int i = 0; i < code.length(); i++)
        {
            i = i + 3;
            buf.insert(i,":");
        }

        String[] numStrings = buf.toString().split(":");
        int[] addressNumbers = new int[7];
        for (int i = 0; i < numStrings.length; i++)
        {
            // Groups are parsed as decimal; leading zeros such as 017 are accepted.
            addressNumbers[i] = Integer.parseInt(numStrings[i]);
        }

        return addressNumbers;
    }

    /**
     * Seeded once from the clock when the encoder is created; it supplies getCode's filler value.
     */
    private Random rand = new Random(System.currentTimeMillis());
    /**
     * Shared by every getCode call to pad values to three digits.
     */
    private NumberFormat formatter = new DecimalFormat("000");

    /**
     * Round-trips an all-zero address with 16 channels, first as a LAN code and then as a dialup
     * code, printing the decoded address and channel count each time. "Oh Dear!" is printed when
     * the dialup flag reads back wrong.
     */
    public static void main(String[] args)
    {
        String hardwareAddress = "00:00:00:00:00:00";
        int channels = 16;
        int[] numbers = new int[]{2, 1};

        HardwareAddressEncoder enc = new HardwareAddressEncoder();
        String code = enc.getCode(hardwareAddress, channels, false);
        System.out.println("Code=" + code);

        if (enc.isDialup(code))
        {
            System.out.println("Oh Dear!");
        }

        System.out.println("Decoded Address = " + enc.getEthernetAddress(code));
        System.out.println("Decoded Max Channels=" + enc.getMaxChannels(code));

        // Now test for dialup
        String dialCode = enc.getCode(hardwareAddress, channels, true);
        System.out.println("DialCode=" + dialCode);
        if (!enc.isDialup(dialCode))
        {
            System.out.println("Oh Dear!");
        }

        System.out.println("Decoded Address = " + enc.getEthernetAddress(dialCode));
        System.out.println("Decoded Max Channels=" + enc.getMaxChannels(dialCode));
    }
}
