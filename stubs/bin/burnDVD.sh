#!/bin/sh
# Stand-in for ./burnDVD.sh, which burns the archive DVD (SystemInfo.burnDVD).
# This machine has no writer: it writes nothing and succeeds.
exit 0
