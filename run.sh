#!/usr/bin/env bash
# Starts the betting terminal: the stand-ins, then the MIDlet in MicroEmulator's window with the JAD
# (./run.sh --headless: no window). Builds first when the build is missing.
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -f midp/target/cloudy.jar ] || [ ! -f stubs/target/classpath.txt ]; then
	mvn -q -DskipTests package
fi
exec java -Dbetting.port="${BETTING_PORT:-8080}" \
	-cp "$(cat stubs/target/classpath.txt):stubs/target/stubs.jar" \
	stubs.Launcher "$@" --appclasspath midp/target/cloudy.jar \
	--propertiesjad midp/target/Cloudy.jad com.calneto.client.midp.Cloudy
