#!/bin/sh
# Stand-in for ./trSetDate.sh MMDDhhmmYYYY.ss, which sets the system clock (SystemInfo.setDate).
# It leaves the clock of this machine alone and succeeds.
exit 0
