#!/bin/sh
# The recorder's ./unzipSettings.sh (SystemInfo.unzipSettings, from TRLanImpl.unzipAndLoadSettings: the remote
# manager's Load Settings): the settings packed in /tmp/settings.trs, which the manager copied there, replace the xml
# and parsers folders of the temporary folder tmp (-Dtr.tmp.dir=tmp); the recorder reads them at its next start.
unzip -tq /tmp/settings.trs >/dev/null || exit 1
rm -rf tmp/xml tmp/parsers && unzip -q /tmp/settings.trs -d tmp
