#!/usr/bin/env bash
# Starts the app under Robolectric with the config stand-in served on 127.0.0.1:8765 (README).
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/config > /dev/null 2>&1 &
server=$!
trap "kill $server" EXIT
mvn -q test -Dtest=AppStart -Dstartup.config.url=http://127.0.0.1:8765/ | grep -E '^(Showing|Tests|\[ERROR)' || true
