#!/bin/sh
# Stand-in for ./burn.sh, which burns the archive CD (SystemInfo.burnCD).
# This machine has no writer: it writes nothing and succeeds.
exit 0
