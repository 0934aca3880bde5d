#!/usr/bin/env bash
# usage: android-res.sh <basedir> <build-dir> <extra packages, colon-separated>
set -euo pipefail
BASE=$1; TGT=$2; APP_EXTRA=${3:-}
MAIN=$BASE/src/main; OUT=$TGT/android; RDIR=$TGT/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
TESTCFG=$TGT/test-classes/com/android/tools/test_config.properties
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
  echo "android-res.sh: run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
# Up to date when nothing it reads is newer than its stamp (build-classpath leaves an unchanged list alone).
STAMP=$OUT/.stamp
if [ -f $STAMP ] && [ -d $RDIR ] && [ -f $TGT/classes/.aar-classes ] && [ -f $TESTCFG ] && [ -z "$(find \
    $MAIN/res $MAIN/AndroidManifest.xml $(ls -d $MAIN/assets 2>/dev/null) $TGT/aars-*.txt $BASE/pom.xml "$0" -newer $STAMP -print -quit)" ]; then
  echo "android-res.sh: up to date"; exit 0
fi
# start over: no classes of an AAR that left the dependency list may stay (javac/kotlinc recompile anyway)
rm -rf $OUT $RDIR $TGT/classes $TGT/test-classes; mkdir -p $OUT/aar $RDIR $TGT/classes $(dirname $TESTCFG)

unpack() { # $1 = .aar, $2 = class dir; prints the unpack dir
  local d=$OUT/aar/$(basename "$1" .aar)
  mkdir -p $d && unzip -q -o "$1" -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $2; done
  rm -rf $2/module-info.class $2/META-INF/MANIFEST.MF $2/META-INF/versions
  echo $d
}
manifest_pkg() { tr '\n' ' ' < $1 | sed -n -E 's/.*<manifest[^>]*package="([^"]*)".*/\1/p'; }

# aapt 1 rejects Gradle placeholders (${applicationId}) and wants the file named AndroidManifest.xml
APPPKG=$(manifest_pkg $MAIN/AndroidManifest.xml)
sed "s/\${applicationId}/$APPPKG/g" $MAIN/AndroidManifest.xml > $OUT/AndroidManifest.xml

SARGS=(-S $MAIN/res); PKGS=()
[ -n "$APP_EXTRA" ] && PKGS+=($(echo $APP_EXTRA | tr ':' ' '))
for f in $(tr ':' ' ' < $TGT/aars-main.txt); do
  d=$(unpack $f $TGT/classes)
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    # aapt 1 knows no <id name="x"/> (lifecycle 2.3+, savedstate, activity): make it <item type="id" name="x"/>.
    # core >= 1.7 declares android:lStar (API 31), absent from framework-res.apk (API 29): an app attr named
    # android_lStar keeps the field R.styleable.ColorStateListItem_android_lStar that core's code reads.
    find $d/res -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar" */>#<attr name="android_lStar" format="float"/>#g' {} +
    SARGS+=(-S $d/res)
  fi
  # an AAR with a non-empty R.txt has code that uses its own R class: generate that R too
  p=$(manifest_pkg $d/AndroidManifest.xml)
  [ -n "$p" ] && [ -s $d/R.txt ] && PKGS+=($p)
done
for f in $(tr ':' ' ' < $TGT/aars-test.txt); do unpack $f $TGT/test-classes >/dev/null; done
touch $TGT/classes/.aar-classes

AARGS=(); [ -d $MAIN/assets ] && AARGS=(-A $MAIN/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay -M $OUT/AndroidManifest.xml "${SARGS[@]}" "${AARGS[@]}" \
  -I $FRAMEWORK -J $RDIR --extra-packages "$EXTRA" -F $OUT/resources.ap_
{ set +x; } 2>/dev/null

# Gradle's BuildConfig, unless the sources have one
BC=${APPPKG//.//}/BuildConfig.java
if [ ! -f $BASE/src/main/java/$BC ]; then cat > $RDIR/$BC <<J
package $APPPKG;
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$APPPKG";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
J
fi

cat > $TESTCFG <<P
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APPPKG
P
touch $STAMP
