#!/bin/sh
# Stand-in for ./eraseDVD.sh, which erases the rewritable DVD (SystemInfo.eraseDVD, front panel Erase DVD): it
# empties the disc, the folder `dvd` of the working folder (-Ddvd.mountpoint=dvd).
[ -d dvd ] || { echo "eraseDVD.sh: no disc in the drive" >&2; exit 1; }
rm -rf dvd/*
