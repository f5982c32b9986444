#!/bin/sh
# Stand-in for ./trSetTimezone.sh ZONE, which sets the system time zone
# (SystemInfo.setTimeZone). It leaves this machine's time zone alone and succeeds.
exit 0
