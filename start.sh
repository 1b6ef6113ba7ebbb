#!/bin/bash
# The start, as a new user has it: starts stubs/server on this machine, points the app at it (HEARTSHORE_SERVER),
# launches the launcher (MainActivity) under Robolectric and prints what the screen shows.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8080}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp target/classes:$(cat target/cp.txt) stubserver.StubServer $PORT &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 2
HEARTSHORE_SERVER=http://127.0.0.1:$PORT mvn -q -B surefire:test -Dtest='StartTest#aNewUserLandsOnTheLoginScreen' \
  | grep -E 'The screen shows|Tests run|FAIL' || true
