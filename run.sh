#!/usr/bin/env bash
# Starts the reader the way a user would: the stand-in server on the sample data, then
# MicroEmulator with the MIDlet (FileConnection rooted at ~/.microemulator/filesystem, the HTTP
# proxy pointed at the stand-in so the fixed catalog addresses reach it, and the library service
# URL as the MIDlet attribute Library-URL). Without a display it starts Xvfb on :99.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${PORT:-8180}
mvn -q -B package -DskipTests
CP="target/classes:$(cat target/classpath.txt)"
mkdir -p "$HOME/.microemulator/filesystem/root1"
cat > target/run.jad <<JAD
MIDlet-1: Reader,,unnamed.Foliant
MIDlet-Name: Reader
MIDlet-Vendor: app
MIDlet-Version: 1.0
MicroEdition-Profile: MIDP-2.0
MicroEdition-Configuration: CLDC-1.1
Library-URL: http://127.0.0.1:$PORT/
JAD
java -cp "$CP" server.StandInServer "$PORT" stubs/data &
PIDS=$!
trap 'kill $PIDS 2>/dev/null' EXIT
if [ -z "${DISPLAY:-}" ]; then
  Xvfb :99 -screen 0 1024x768x24 >/dev/null 2>&1 &
  PIDS="$PIDS $!"
  export DISPLAY=:99
  sleep 1
fi
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "$CP" org.microemu.app.Main \
  --usesystemclassloader --resizableDevice 240 320 --impl org.microemu.cldc.file.FileSystem \
  --propertiesjad target/run.jad unnamed.Foliant
