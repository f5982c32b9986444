#!/bin/sh
# The recorder's ./zipSettings.sh (SystemInfo.zipSettings, from TRLanImpl.zipSettings: the remote manager's Save
# Settings): packs the settings of the temporary folder tmp (-Dtr.tmp.dir=tmp), its xml and parsers folders, into
# /tmp/settings.trs, which the manager then copies with scp as totalrecall, who may read it.
rm -f /tmp/settings.trs
cd tmp && zip -qr /tmp/settings.trs xml parsers && chmod 644 /tmp/settings.trs
