#!/usr/bin/env bash
# Unpacks the AARs (classes into target/classes, resources for aapt) and packages the app's resources with
# aapt, keeping the ids of the first commit's R.java (see scripts/pin_ids.py).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${BUILD_DIR:-target}
rm -rf "$T/aar-unpacked" "$T/generated-res" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-res/values" "$T/generated-sources/r"
res_args=(-S src/main/res -S "$T/generated-res")
packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$T/classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
python3 scripts/pin_ids.py src/main/java/com/wd350/wsc/R.java "$T/generated-res/values" src/main/res "$T"/aar-unpacked/*/res
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  --extra-packages "$extra" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the first commit's R.java stays the app's R
rm -f "$T/generated-sources/r/com/wd350/wsc/R.java"
