#!/bin/sh
# Stand-in for ./findAllTRCFiles.sh DIR (SystemInfo.getRebuildCount/findAllTRCFiles, used by
# the database rebuilders): lists the .TRC recordings under DIR, one path a line, in
# tmp/trcFiles.txt (FileMgr's temporary folder when tr.tmp.dir is not set) and prints how
# many there are. It only reads DIR.
if [ ! -d "$1" ]; then
    echo "findAllTRCFiles.sh: $1 is not a folder" >&2
    exit 1
fi
mkdir -p tmp
find "$1" -type f -name "*.TRC" > tmp/trcFiles.txt || exit 1
wc -l < tmp/trcFiles.txt
