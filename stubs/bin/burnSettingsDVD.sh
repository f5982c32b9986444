#!/bin/sh
# Stand-in for ./burnSettingsDVD.sh, which burns the settings to a DVD (SystemInfo.burnSettingsDVD).
# This machine has no writer: it writes nothing and succeeds.
exit 0
