#!/bin/sh
# Stand-in for ./loadSettings.sh, which loads the settings from a CD (SystemInfo.loadSettings).
# This machine has no drive: it loads nothing and succeeds.
exit 0
