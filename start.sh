#!/bin/sh
# The start command: starts the app under Robolectric as a phone does, then runs the steps given,
# one per argument (see src/test/java/com/jalsania/play/Start.java). Screenshots go to target/shots.
cd "$(dirname "$0")" || exit 1
steps=$(mktemp)
for step in "$@"; do printf '%s\n' "$step" >> "$steps"; done
mvn -q -B -ntp test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.jalsania.play.Start \
    -Dstart.steps="$steps" -Drobolectric.usePreinstrumentedJars=false
code=$?
rm -f "$steps"
exit $code
