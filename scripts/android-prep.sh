#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt (Maven can do neither).
#   $1 = the project's folder. Main AARs go into target/classes, test-only ones into target/test-classes.
set -euo pipefail
base=$1
out=$base/target
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-classes" "$out/aar"
res=()
pkgs=()
for aar in "$out"/aars-main/*.aar "$out"/aars-test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$out/classes
  case "$aar" in
    */aars-test/*) [ -e "$out/aars-main/$name.aar" ] && continue; dest=$out/test-classes ;;
  esac
  dir=$out/aar/$name
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  if [ "$dest" = "$out/classes" ]; then
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out/resources.ap_" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
