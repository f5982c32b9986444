#!/bin/sh
# Stand-in for ./trSetTimezone.sh ZONE, which sets the system time zone (SystemInfo.setTimeZone). On the recorder it
# sets the zone of its system files; here the stand-in of the recorder's /etc/sysconfig/clock is `clock` in the working
# folder (-Dclock.config=clock), whose ZONE line it writes, keeping its comment. This machine's time zone is left alone.
sed -i "s|^ZONE=.*|ZONE=\"$1\"|" clock
