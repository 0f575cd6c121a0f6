#!/usr/bin/env bash
# Developer helper: compiles the whole tree into /tmp/build-<name> (at most two at once) and writes
# the compiler's errors, with the original paths, to /tmp/build-<name>/errors.txt.
# Usage: compile.sh NAME [GOAL [MAVEN ARGS...]], e.g. compile.sh me test -Dtest=PhoneTest
name=${1:?name}; goal=${2:-compile}
root=$(cd "$(dirname "$0")/.." && pwd)
out=/tmp/build-$name; mkdir -p "$out"
slot=""
while [ -z "$slot" ]; do
  for i in 1 2; do
    exec {fd}>/tmp/compile-slot-$i.lock
    if flock -n $fd; then slot=$i; break; fi
    exec {fd}>&-
  done
  [ -z "$slot" ] && sleep 5
done
cd "$root"
MAVEN_OPTS="-Xmx6g" mvn -o -B -pl sdk -DbuildDir="$out" -Daapt.failonerror=false "$goal" "${@:3}" > "$out/mvn.log" 2>&1
rc=$?
grep -E "^\[ERROR\]|^e: |error:|ERROR:" "$out/mvn.log" | grep -v "^\[ERROR\] *$\|Re-run Maven\|Help 1\|full stack\|For more information\|^\[ERROR\] -> " \
  | sed -E "s#(file://)?$out/src/(00[1-4]_sdk)/#\2/src/main/java/#g" > "$out/errors.txt"
grep -iE "error" "$out/mvn.log" | grep -i "aapt\|\.xml" | head -50 >> "$out/errors.txt"
cp "$out/errors.txt" /tmp/errors-latest.txt
echo "exit $rc; $(wc -l < "$out/errors.txt") error lines in $out/errors.txt (full log $out/mvn.log)"
