#!/bin/sh
# Stand-in for ./burnSettingsDVD.sh, which burns the recorder's settings onto the DVD (SystemInfo.burnSettingsDVD,
# front panel Save Settings to DVD): the settings of the temporary folder tmp (-Dtr.tmp.dir=tmp), its xml and
# parsers folders, are written to the folder settings of the disc, the folder `dvd` of the working folder.
[ -d dvd ] || { echo "burnSettingsDVD.sh: no disc in the drive" >&2; exit 1; }
rm -rf dvd/settings && mkdir dvd/settings && cp -r tmp/xml tmp/parsers dvd/settings/
