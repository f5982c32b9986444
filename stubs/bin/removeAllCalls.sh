#!/bin/sh
# Stand-in for ./removeAllCalls.sh, which deletes all recordings before the database is
# reset (SystemInfo.removeAllCalls). It deletes nothing and succeeds.
exit 0
