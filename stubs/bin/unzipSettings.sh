#!/bin/sh
# Stand-in for ./unzipSettings.sh, which unpacks /tmp/settings.trs over the settings
# (SystemInfo.unzipSettings). It changes nothing and succeeds.
exit 0
