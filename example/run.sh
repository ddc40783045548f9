#!/usr/bin/env bash
# Starts the stand-in auth server (127.0.0.1:8090), memcached (127.0.0.1:11211, unless one
# listens already) and the example on http://127.0.0.1:8080/example.
# A second node of the same app: example/run.sh node 8081 /example2
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${1:-}" != node ]; then
  mvn -B -q -ntp install -DskipTests
  (exec 3<>/dev/tcp/127.0.0.1/8090) 2>/dev/null \
    || java -cp target/classes stubs/authserver/AuthServer.java 8090 stubs/users.txt &
  (exec 3<>/dev/tcp/127.0.0.1/11211) 2>/dev/null || memcached -d -u "$(id -un)" -l 127.0.0.1 -p 11211
fi
exec mvn -B -ntp -f example/pom.xml jetty:run -Djetty.http.port="${2:-8080}" -Dcontext.path="${3:-/example}"
