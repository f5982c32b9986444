#!/bin/sh
# Stand-in for ./loadSettings.sh, which loads the recorder's settings from the disc (SystemInfo.loadSettings, front
# panel Load Settings from DVD): those that burnSettingsDVD.sh wrote to the folder settings of the disc, the folder
# `dvd` of the working folder, replace the xml and parsers folders of the temporary folder tmp (-Dtr.tmp.dir=tmp);
# the recorder reads them at its next start.
[ -d dvd/settings/xml ] || { echo "loadSettings.sh: no settings on the disc" >&2; exit 1; }
rm -rf tmp/xml tmp/parsers && cp -r dvd/settings/xml dvd/settings/parsers tmp/
