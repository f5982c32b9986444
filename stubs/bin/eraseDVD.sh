#!/bin/sh
# Stand-in for ./eraseDVD.sh, which erases a rewritable DVD (SystemInfo.eraseDVD).
# This machine has no writer: it writes nothing and succeeds.
exit 0
