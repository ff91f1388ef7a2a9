#!/usr/bin/env bash
# The start command: builds, starts the backend replacement as a process on a loopback port, then
# launches the app's launcher Activity under Robolectric, printing what the screen shows and writing
# target/screenshots/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup.sh
PORT=${PORT:-8089}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/test.cp)" stubserver.BackendServer "$PORT" > target/server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do grep -q listening target/server.log && break; sleep 0.2; done
head -2 target/server.log
key=$(sed -n 's/^public key: *//p' target/server.log)
mvn -B surefire:test -Dtest=Launch 2>/dev/null -Dbackend.url="http://127.0.0.1:$PORT/" -Drsa.public.key="$key" \
  | sed -n '/^launching /,/^picture/p'
