#!/bin/sh
# The start command (see README): opens the app under Robolectric against the content-server stand-in,
# prints what the screen shows and saves target/screen.png.
# usage: sh start.sh [deep link [link in the running app]]
#   FIRSTRUN=true starts as a new install; TAP=<text> taps that visible text once started
exec mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dmaven.test.redirectTestOutputToFile=false \
  -Dlink="${1:-}" -Dthen="${2:-}" -Dtap="${TAP:-}" -Dfirstrun="${FIRSTRUN:-false}"
