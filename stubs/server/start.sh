#!/usr/bin/env bash
# Starts the stand-in server (serve.py, content from stubs/content) in the background unless it
# already answers. Makes its certificate and what the app's JVM needs, in /tmp/butterfly-stub: the
# trust store holding that certificate and a hosts file naming this machine for the storage host
# (pom.xml hands both to the tests; ManagerStorage's base is -Dbutterfly.server).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
state=/tmp/butterfly-stub
port=${STUB_PORT:-18080}
host=firebasestorage.googleapis.com
up() { (exec 3<>/dev/tcp/127.0.0.1/$port && exec 4<>/dev/tcp/127.0.0.1/443) 2>/dev/null; }
up && exit 0
mkdir -p "$state"
if [ ! -f "$state/truststore.jks" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$host" -addext "subjectAltName=DNS:$host" \
    -keyout "$state/key.pem" -out "$state/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias stub -file "$state/cert.pem" -keystore "$state/truststore.jks" \
    -storepass changeit >/dev/null 2>&1
fi
printf '127.0.0.1 localhost\n127.0.0.1 %s\n' "$host" > "$state/hosts"
nohup python3 "$here/serve.py" "$here/../content" "$port" "$state" > "$state/server.log" 2>&1 &
for _ in $(seq 100); do up && exit 0; sleep 0.1; done
echo "the stand-in server did not start: see $state/server.log" >&2
exit 1
