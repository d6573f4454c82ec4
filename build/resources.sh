#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to <target>/aars, makes R.java and the resource package
# (<target>/app.apk) with Debian's aapt, and puts each AAR's classes into <target>/classes.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
stamp=$target/resources.stamp
newest=$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$root/src/main/assets" "$target/aars" -newer "$stamp" -print -quit 2>/dev/null || true)
if [ -f "$stamp" ] && [ -z "$newest" ]; then exit 0; fi

rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qo "$dir/classes.jar" -x "META-INF/*" -d "$target/classes" >/dev/null 2>&1
  fi
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x "META-INF/*" -d "$target/classes" >/dev/null 2>&1
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 cannot read these parts of newer AARs
    rm -rf "$dir"/res/*-v31 "$dir"/res/*-v33 "$dir"/res/*-v34
    find "$dir/res/values"* -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr) format="[^"]*" (name="android:[^"]+")#\1 \2#g' {} +
    find "$dir/res/layout"* -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
    res_args+=(-S "$dir/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/app.apk"
touch "$stamp"
