#!/bin/sh
# Stand-in for ./burnDVD.sh, which burns the archive image onto the DVD (SystemInfo.burnDVD, from MediaArchiver): the
# graft list that CDImage leaves in /var/archiver/image/CDPathList, a "name=path" line for each file (the archive
# database, the encrypted logs, the recordings by day/channel/file), is written onto the disc, the folder `dvd` of the
# working folder (-Ddvd.mountpoint=dvd), beside what the disc holds already.
while IFS='=' read -r name path; do
    mkdir -p "dvd/$(dirname "$name")" && cp "$path" "dvd/$name" || exit 1
done < /var/archiver/image/CDPathList
