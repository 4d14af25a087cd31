#!/usr/bin/env bash
# Runs in Maven's `initialize` phase (exec-maven-plugin), after maven-dependency-plugin copied the
# AARs to target/aars/{main,test}.  It:
#   1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into
#      target/classes (main AARs) or target/test-classes (test-only AARs);
#   2. compiles all resources (app + every AAR's res/) with Debian's aapt into target/resources.ap_
#      and generates R.java for the app package and for every AAR package (--extra-packages),
#      compiled with javac into target/classes;
#   3. writes com/android/tools/test_config.properties so Robolectric loads that resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "aapt / android-framework-res missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# Start from empty class dirs every build: kapt has target/classes on its class path, and a
# stale generated factory / processed-root sentinel there makes Dagger and Hilt skip generating them.
rm -rf "$T/aar-x" "$T/gen-r" "$T/res-fixed" "$T/classes" "$T/test-classes"
mkdir -p "$T/aar-x" "$T/gen-r" "$T/classes" "$T/test-classes/com/android/tools" "$T/res-fixed"

res_args=()
pkgs=()
for scope in main test; do
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T"/aars/"$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d="$T/aar-x/$name"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      # exit code 11 = "nothing matched the -x patterns", not an error
      [ -f "$j" ] && { unzip -q -o "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; }
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt 10 links against API 29 framework-res: drop attributes added after API 29.
      cp -r "$d/res" "$T/res-fixed/$name"
      # and rewrite aapt2-only syntax: <id name="x"/> -> <item type="id" name="x"/>
      { grep -rlE 'android:lStar|<id ' "$T/res-fixed/$name" || true; } | xargs -r sed -i -E \
        -e 's/ android:lStar="[^"]*"//g' -e '/<attr name="android:lStar" *\/>/d' -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g'
      res_args+=(-S "$T/res-fixed/$name")
    fi
  done
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.dalmetro.app' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  $([ -d src/main/res ] && echo -S src/main/res) "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/gen-r" -F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$T/gen-r" -name R.java)

# kapt input = src/main/java minus the checked-in copies of Dagger/Hilt output: if kapt sees them,
# Hilt rejects them (no @InstallIn) and its own regenerated copies clash ("duplicate class").
GENERATED_RE='(_Factory|_MembersInjector|_HiltModules[A-Za-z_]*)[.]java$'
rm -rf "$T/kapt-src"; mkdir -p "$T/kapt-src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | grep -vE "$GENERATED_RE" |
  while read -r f; do mkdir -p "$T/kapt-src/$(dirname "$f")"; ln -s "$PWD/$f" "$T/kapt-src/$f"; done)
# The stand-ins compiled with the app (stubs/aigo, stubs/billing) are linked too, so kapt resolves their types.
(cd stubs && find . -path ./backend -prune -o -type f -name '*.kt' -print |
  while read -r f; do mkdir -p "$T/kapt-src/$(dirname "$f")"; ln -s "$PWD/$f" "$T/kapt-src/$f"; done)

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dalmetro.app
EOF
echo "android-prebuild: $(( ${#res_args[@]} / 2 )) AAR res dirs, $(echo "$extra" | tr : '\n' | wc -l) library R packages"
