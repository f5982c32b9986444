#!/bin/sh
# Stand-in for ./getMediaInfo.sh, which reports the media in the DVD drive
# (SystemInfo.getMediaInfo, read by MediaInfoParser). This machine has no media: it answers
# as dvd+rw-mediainfo does for an empty drive.
echo ":-( no media mounted, exiting..."
exit 0
