/*
 * Disguises a string of decimal digits by replacing each digit with its position in one of ten
 * digit orderings, and reverses that step. encryptNumber picks the ordering from the clock and
 * writes its index as the first digit. decryptNumber reads that digit back to choose the same
 * ordering, so the two methods share only the pads table.
 */
package com.talnetix.base.security;

public class LicenseNumberEncrypter
{
    /**
     * Each pad holds each of the ten digits once, so every digit has exactly one position and the
     * mapping can be reversed.
     */
    String[] pads=
    {
        "0987654321", "1029384756", "7465839201",
        "1425370698", "7865904312", "5049832761",
    "9687534021", "8796534210", "3627184950", "0792854163"
    };
    public LicenseNumberEncrypter()
    {
    }

    public String encryptNumber(String number)
    {
        StringBuffer encryptedBuffer = new StringBuffer(20);

        // The pad index is 0-9 and therefore a single digit, which decryptNumber relies on when it
        // reads only charAt(0).
        int padNumber = getRandomPad();
        encryptedBuffer.append(padNumber);
        String pad = this.pads[padNumber];

        for ( int i = 0; i < number.length(); i++ )
        {
            char c = number.charAt( i );
            // Example with pad 0 "0987654321": '7' is at index 3 and '5' at index 5, so "75"
            // becomes "035". A character that is not in the pad gives -1 and is written as "-1".
            int num = pad.indexOf(c);
            encryptedBuffer.append(num);
        }

        return (encryptedBuffer.toString());
    }

    public String decryptNumber(String number)
    {
        int padNumber = number.charAt(0) - '0';
        String pad = this.pads[padNumber];
        StringBuffer decryptedBuffer = new StringBuffer(20);
        for ( int i = 1; i < number.length(); i++ )
        {
            // Each digit is a pad position: with pad 0, "035" maps 3 to '7' and 5 to '5', giving
            // "75".
            int charIndex = number.charAt(i) - '0';
            decryptedBuffer.append(pad.charAt(charIndex));
        }

        return decryptedBuffer.toString();
    }

    public static int getRandomPad()
    {
        // Tens digit of the current time in milliseconds
        String time = Long.toString(System.currentTimeMillis());
        // For a time ending in ...4537 this takes "3" and returns 3, so the result is always 0-9.
        return Integer.parseInt(time.substring(time.length()-2,time.length()-1));
    }

    public static void main (String[] args)
    {
        LicenseNumberEncrypter encrypter = new LicenseNumberEncrypter();
        String number = "756401234";
        System.out.println("Org Number=" + number);
        String encrypted = encrypter.encryptNumber(number);
        System.out.println("Encrypted= " + encrypted );
        String decrypted = encrypter.decryptNumber(encrypted);
        System.out.println("Decrypted= " + decrypted);
    }

}
