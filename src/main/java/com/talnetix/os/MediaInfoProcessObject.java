/*
 * Holds what is known about an optical disc and its drive, and derives capacity figures from it.
 * Setters record the media type code, the blank and mounted flags, the used bytes, the drive kind
 * and the read capacity. getMaxSpace picks a fixed capacity from the type and the drive kind, and
 * the space getters combine it with the used bytes. A read capacity of zero turns off the
 * full-disc check, so the used bytes are then taken as given. toString reports the derived used
 * and free figures rather than the raw fields.
 */
package com.talnetix.os;

public class MediaInfoProcessObject extends ProcessObject {

    /**
     * Media type codes; isDVD and isBDDVD test them as contiguous ranges, so their numbering order
     * matters.
     */
    public static final int MT_NONE = 0;
    public static final int MT_CD = 1;
    public static final int MT_DVD_MINUS_R = 2;
    public static final int MT_DVD_PLUS_R = 3;
    public static final int MT_DVD_MINUS_RW = 4;
    public static final int MT_DVD_PLUS_RW = 5;
    public static final int MT_DVD_RAM = 6;
    public static final int MT_BRAY_BD_R = 7;
    public static final int MT_BRAY_BD_RE = 8;

    private int mediaType = MT_NONE;
    private boolean blank = true;
    private boolean mediaMounted = false;
    private long spaceUsed;
    private boolean dvdDrive = true;
    /**
     * Zero means no read capacity is known and disables the full-disc check in both space getters.
     */
    private long maxReadCapacity = 0;

    public String toString() {

        StringBuffer buf = new StringBuffer();

        buf.append("MediaType=");
        buf.append(mediaTypeToString(mediaType));

        if (blank) {
            buf.append(", blank");
        }       
        if (mediaMounted) {
            buf.append(", mediaMounted");
        }
        buf.append(", SpaceUsed=");
        buf.append(getSpaceUsedInBytes());
        buf.append(", SpaceLeftInBytes=");
        buf.append(getSpaceLeftInBytes());

        return buf.toString();
    }

    /**
     * Any code outside the constants falls back to NONE.
     */
    public static String mediaTypeToString(int type) {

        String str = "NONE";

        switch (type) {
            case MT_NONE :
                str = "NONE";
                break;
            case MT_CD :
                str = "CD";
                break;
            case MT_DVD_MINUS_R :
                str = "DVD-R";
                break;
            case MT_DVD_PLUS_R :
                str = "DVD+R";
                break;
            case MT_DVD_MINUS_RW :
                str = "DVD-RW";
                break;
            case MT_DVD_PLUS_RW :
                str = "DVD+RW";
                break;
            case MT_DVD_RAM :
                str = "DVD-RAM";
                break;
            case MT_BRAY_BD_R :
                str = "BD-R";
                break;
            case MT_BRAY_BD_RE :
                str = "BD-RE";
                break;
        }
        return str;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }

    public void setMediaMounted(boolean mediaMounted) {
        this.mediaMounted = mediaMounted;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setSpaceUsed(long spaceUsed) {
        this.spaceUsed = spaceUsed;
    }

    /**
     * A CD, or any media in a drive that is not a DVD drive, gets the smallest figure, and Blu-ray
     * codes in a DVD drive get the largest. Every other code, MT_NONE included, gets the middle
     * one.
     */
    public long getMaxSpace() {
        if (mediaType != MT_CD && isDvdDrive()) {
            if (mediaType == MT_BRAY_BD_R || mediaType == MT_BRAY_BD_RE) {
                return 23683137536l;
            } else {
                return 4385800192l;
            }
        } else {
            return 600000000l;
        }
    }

    public boolean isBlank() {
        return blank;
    }

    /**
     * MT_NONE is not in the accepted set, so with no media isUnsupportedFormat returns true.
     */
    public boolean isSupportedDVDFormat() {
        /*
         * Supported formats: 
         * CD, DVD+RW, BD-R, Bd-RE
         */
        return mediaType == MT_CD || 
               mediaType == MT_DVD_PLUS_RW ||
               mediaType == MT_BRAY_BD_R ||
               mediaType == MT_BRAY_BD_RE;


    }

    public boolean isUnsupportedFormat() {
        return !isSupportedDVDFormat();
    }

    public boolean isCD() {
        return mediaType == MT_CD;
    }

    /**
     * Codes 2 through 5 are the DVD-R, DVD+R, DVD-RW and DVD+RW types; DVD-RAM, code 6, falls
     * outside this range.
     */
    public boolean isDVD() {
        return mediaType >= MT_DVD_MINUS_R && mediaType <= MT_DVD_PLUS_RW;
    }

    public boolean isBDDVD() {
        return mediaType >= MT_BRAY_BD_R && mediaType <= MT_BRAY_BD_RE;
    }

    public boolean isDvdDrive() {
        return dvdDrive;
    }

    public void setDvdDrive(boolean dvdDrive) {
        this.dvdDrive = dvdDrive;
    }

    /**
     * Returns the raw used bytes unless they match a nonzero read capacity, in which case the
     * figure from getMaxSpace is reported instead.
     */
    public long getSpaceUsedInBytes() {

        // With no media, both used and free space are reported as zero, whatever spaceUsed holds.
        if (mediaType == MT_NONE) {
            return 0;
        }

        // used space equal to the read capacity means the disc is full
        if (maxReadCapacity != 0 && spaceUsed == maxReadCapacity) {
            return getMaxSpace();
        }

        return spaceUsed;
    }

    public long getSpaceLeftInBytes() {

        if (mediaType == MT_NONE) {
            return 0;
        }

        if (maxReadCapacity != 0 && spaceUsed == maxReadCapacity) {
            return 0;
        }

        // Used bytes beyond the capacity clamp to zero instead of going negative. Example: a
        // DVD+RW in a DVD drive with 4000000000 used bytes leaves 4385800192 - 4000000000 =
        // 385800192.
        if (spaceUsed >= getMaxSpace()) {
            return 0;
        } else {
            return getMaxSpace() - spaceUsed;
        }
    }

    public long getMaxReadCapacity() {
        return maxReadCapacity;
    }

    public void setMaxReadCapacity(long maxReadCapacity) {
        this.maxReadCapacity = maxReadCapacity;
    }

    public boolean isMediaMounted() {
        return mediaMounted;
    }
}
