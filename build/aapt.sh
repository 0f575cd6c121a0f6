#!/usr/bin/env bash
# Generates R for the library (io.didomi.sdk) and every AndroidX/Material package, and the
# resource package Robolectric loads. Args: <build dir> <repo root>
set -euo pipefail
out=$1; root=$2
aars=$root/deps/target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/generated-sources/r" "$out/assets"
# manifest: the example host's, with the library's <application> children and permissions merged in
python3 - "$root" "$out/AndroidManifest.xml" <<'PY'
import re, sys
root, dest = sys.argv[1], sys.argv[2]
host = open(f'{root}/example/AndroidManifest.xml').read()
lib = open(f'{root}/001_sdk/src/main/AndroidManifest.xml').read()
app = re.search(r'<application[^>]*?(?:/>|>(.*?)</application>)', lib, re.S)
children = (app.group(1) or '') if app else ''
perms = ''.join(re.findall(r'\s*<uses-permission[^>]*/>', lib))
host = re.sub(r'(<application[^>]*>)', lambda m: m.group(1) + children, host, count=1)
host = re.sub(r'(<application)', lambda m: perms + '\n    ' + m.group(1), host, count=1)
open(dest, 'w').write(host)
PY
rm -rf "$out/assets"/*
for a in "$root/001_sdk/src/main/assets" "$root/example/src/main/assets"; do
  [ -d "$a" ] && cp -r "$a"/. "$out/assets/"
done
args=(); pkgs=io.didomi.example
for d in "$aars"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M "$out/AndroidManifest.xml" -I "$framework" \
  -S "$root/001_sdk/src/main/res" "${args[@]}" -A "$out/assets" \
  --custom-package io.didomi.sdk --extra-packages "$pkgs" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
