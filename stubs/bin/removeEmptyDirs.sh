#!/bin/sh
# The recorder's ./removeEmptyDirs.sh (SystemInfo.removeEmptyDirectories, run by the HouseKeeper): removes the empty
# folders of days and channels under /var/calls.
if [ -d /var/calls ]; then
    find /var/calls -mindepth 1 -depth -type d -empty -delete
fi
