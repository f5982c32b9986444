#!/bin/sh
# The recorder's ./removeAllCalls.sh (SystemInfo.removeAllCalls, run by Erase All Calls before the recordings
# database is reset): deletes all the recordings under /var/calls, with the folders of their days and channels.
rm -rf /var/calls/*
