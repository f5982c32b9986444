#!/bin/sh
# Stand-in for ./burnSettings.sh, which burns the settings to a CD (SystemInfo.burnSettingsCD).
# This machine has no writer: it writes nothing and succeeds.
exit 0
