#!/bin/sh
# The start command (see README): opens the app under Robolectric against the content-server stand-in,
# prints what the screen shows and saves target/screen.png.
# usage: sh start.sh [deep link [link in the running app]]      FIRSTRUN=true sh start.sh   starts as a new install
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dmaven.test.redirectTestOutputToFile=false \
  -Dlink="${1:-}" -Dthen="${2:-}" -Dfirstrun="${FIRSTRUN:-false}"
