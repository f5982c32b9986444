#!/bin/sh
# Stand-in for ./removeEmptyDirs.sh, which removes the empty recording folders
# (SystemInfo.removeEmptyDirectories, run by the HouseKeeper). It removes nothing and succeeds.
exit 0
