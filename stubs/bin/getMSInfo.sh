#!/bin/sh
# Stand-in for ./getMSInfo.sh (the cdinfo.cmd setting), which runs cdrecord -msinfo to get
# the space used on a CD (SystemInfo.getCDSpaceUsed, read by CDInfoParser). This machine has
# no disc: it answers as cdrecord does for an empty drive.
echo "cdrecord: No disk / Wrong disk!" >&2
exit 255
