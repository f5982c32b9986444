#!/bin/sh
# Stand-in for ./getMediaInfo.sh, which reports the media in the DVD drive with dvd+rw-mediainfo
# (SystemInfo.getMediaInfo, read by MediaInfoParser). The drive holds a rewritable disc, the folder `dvd` of the
# working folder (-Ddvd.mountpoint=dvd): it answers as dvd+rw-mediainfo does for a DVD+RW, whose READ CAPACITY is
# the bytes written on the disc (the after-burn check reads it). Without that folder the drive is empty.
if [ ! -d dvd ]; then
    echo ":-( no media mounted, exiting..."
    exit 0
fi
bytes=$(find dvd -type f -printf '%s\n' | awk '{ s += $1 } END { print s + 0 }')
blocks=$(( (bytes + 2047) / 2048 ))
echo "INQUIRY:                [TR      ][DVD RW stand-in ][1.00]"
echo "GET [CURRENT] CONFIGURATION:"
echo " Mounted Media:         1Ah, DVD+RW"
echo " Current Write Speed:   4.0x1385=5540KB/s"
echo "READ DVD STRUCTURE[#0h]:"
echo " Media Book Type:       00h, DVD-ROM book [revision 0]"
echo "READ CAPACITY:          $blocks*2048=$(( blocks * 2048 ))"
