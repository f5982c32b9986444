#!/bin/sh
# Stand-in for ./burn.sh, which burns the archive image onto a CD (SystemInfo.burnCD): the drive holds the
# rewritable disc of burnDVD.sh, onto which it writes the same way.
exec ./burnDVD.sh
