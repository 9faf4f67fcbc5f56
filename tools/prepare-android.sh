#!/usr/bin/env bash
# Does for the Maven build what the Android Gradle plugin would: puts the AARs' classes on the
# class path and makes the R classes with aapt2 from src/main/res and the AARs' res.
# Arguments: framework-res.apk, the extra R packages (colon-separated).
set -euo pipefail
framework="$1"; rpackages="$2"; shift 2
base=$(cd "$(dirname "$0")/.." && pwd)
T="$base/target"
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"

# AARs: classes.jar (and libs/*.jar) into target/classes, res and manifest kept per AAR.
stamp="$T/aar/.stamp"
aarlist="$(cd "$T/aars" && ls -l --time-style=+%s *.aar) $(md5sum < "$0")"
if [ ! -f "$stamp" ] || [ "$(cat "$stamp")" != "$aarlist" ]; then
  rm -rf "$T/aar"; mkdir -p "$T/aar"
  for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d="$T/aar/$name"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'assets/*' 2>/dev/null || true
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true
    done
    # aapt 1 wants <item type="id"> where newer AARs write <id>.
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  # flexible-adapter's classes come built for Java 21 (class version 65) but use nothing newer than
  # Java 17 has: marked 61, the JDK 17 the build runs on loads them.
  python3 -c 'import os,sys
for dp,_,fs in os.walk(sys.argv[1]):
  for f in fs:
    with open(os.path.join(dp,f),"r+b") as h:
      b=h.read(8)
      if f.endswith(".class") and len(b)==8 and int.from_bytes(b[6:8],"big")>61: h.seek(6); h.write((61).to_bytes(2,"big"))' "$T/classes"
  echo "$aarlist" > "$stamp"
fi

# R classes: aapt2 compiles each res folder, then links them as overlays, the app's last (it wins).
flat="$T/aar/flat"; mkdir -p "$flat"
pkgs="$rpackages"
overlays=()
for d in "$T"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  n=$(basename "$d")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$flat/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$flat/$n.zip"
    overlays+=(-R "$flat/$n.zip")
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$T/app-res.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt2 link -o "$T/resources.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --java "$T/generated-sources/r" --auto-add-overlay "${overlays[@]}" -R "$T/app-res.zip" "${assets[@]}" \
  --extra-packages "$pkgs"

