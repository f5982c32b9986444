#!/bin/sh
# Stand-in for ./showImage.sh IMAGE, which shows an image on the front panel display
# (SystemInfo.showImage). This machine has no panel: it does nothing and succeeds.
exit 0
