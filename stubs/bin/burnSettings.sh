#!/bin/sh
# Stand-in for ./burnSettings.sh, which burns the settings onto a CD (SystemInfo.burnSettingsCD): the drive
# holds the rewritable disc of burnSettingsDVD.sh, onto which it writes the same way.
exec ./burnSettingsDVD.sh
