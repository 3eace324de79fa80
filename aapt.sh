#!/usr/bin/env bash
# Android resources without the Android Gradle plugin. Run by Maven in generate-sources, after
# maven-dependency-plugin:build-classpath wrote the resolved AARs (local-repo paths) to target/aars.txt.
#  - each AAR is unzipped to target/aars/<name>/ and its classes.jar (+ libs/*.jar) extracted into
#    target/classes, where javac and Surefire see it (Maven never puts <type>aar</type> on a classpath)
#  - Debian's aapt (v1) compiles src/main/res + every AAR's res/ against the API 29 framework-res
#    into target/app.ap_ (resource table + assets, what Robolectric loads) and writes R.java for the app
#    package and for every library package (--extra-packages) into target/generated-sources/aapt.
set -euo pipefail
cd "$(dirname "$0")"
T=target AARS=target/aars GEN=target/generated-sources/aapt APK=target/app.ap_
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FRAMEWORK ] || { echo "needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

# The AAR set changed (or first build): forget unpacked AARs and the classes extracted from them
if ! cmp -s $T/aars.txt $AARS/list; then rm -rf $AARS $T/classes $APK; fi
# Nothing changed since the last run: keep outputs and their timestamps (no recompile)
inputs=(pom.xml aapt.sh src/main/AndroidManifest.xml src/main/res); [ -d src/main/assets ] && inputs+=(src/main/assets)
if [ -f $APK ] && [ -z "$(find "${inputs[@]}" -newer $APK -print -quit)" ]; then
  echo "aapt: up to date"; exit 0
fi

mkdir -p $AARS $T/classes
res=(-S src/main/res) pkgs=() assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$AARS/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    if [ -d "$d/res" ]; then
      # folders for API 30+ (values-v31, color-v31, ...) need a newer framework-res than API 29: drop them
      find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
      # aapt2-isms aapt v1 rejects: <id name=".."/>; android: attrs re-declared with a format;
      # fractions in <dimen>
      find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e '
        s/<id name=/<item type="id" name=/g;
        s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
        s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
        s|<dimen name="([^"]+)">([0-9.]+%p?)</dimen>|<item name="$1" type="dimen" format="fraction">$2</item>|g' {} +
      # ... and references to an @id declared further down the same layout
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
  fi
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
extra=$(printf '%s\n' "${pkgs[@]}" | awk 'NF && !seen[$0]++' | paste -sd:)

rm -rf $GEN; mkdir -p $GEN
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I $FRAMEWORK \
  --extra-packages "$extra" \
  -J $GEN -F $APK
{ set +x; } 2>/dev/null
cp $T/aars.txt $AARS/list
