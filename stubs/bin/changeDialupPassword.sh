#!/bin/sh
# Stand-in for ./changeDialupPassword.sh PASSWORD, which sets the RAS dial-up password
# (SystemInfo.setDialupPassword). It changes nothing, prints nothing and succeeds.
exit 0
