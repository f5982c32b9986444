#!/bin/sh
# Stand-in for ./zipSettings.sh, which packs the settings into /tmp/settings.trs
# (SystemInfo.zipSettings). It writes nothing and succeeds.
exit 0
