#!/usr/bin/env bash
# The start: builds the app and its host, then runs it under Robolectric, reading commands from
# standard input (see README.md).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    com.teldevia.zssanguo.host.Start
