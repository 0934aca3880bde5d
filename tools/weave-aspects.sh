#!/usr/bin/env bash
# usage: weave-aspects.sh <classes dir> <aspectjtools jar>
# Weaves the logger aspects (com.android.logger.aspectj) into the classes their pointcuts name, in place:
# the Action*.render methods, HomeActivity, HomePageFragment, BaseHttpHandler, ExceptionHandler.
# Classes that already hold woven code (ActionPay and ActionAlipay from the start, the rest after an earlier run
# when javac had nothing to recompile) are left out: weaving a class twice breaks it.
set -euo pipefail
C=$1; AJ=$2; W=$(dirname "$C")/weave
[ -f "$C/com/android/logger/aspectj/TraceAspect.class" ] || { echo "weave-aspects.sh: no aspects compiled"; exit 0; }
rm -rf "$W"; mkdir -p "$W/in" "$W/asp" "$W/out"
cd "$C"
cp --parents com/android/logger/aspectj/*.class "$W/asp/"
for f in com/android/app/event/action/Action*.class com/android/app/ui/activity/HomeActivity*.class \
         com/android/recommend/fragment/HomePageFragment*.class com/android/custom/http/BaseHttpHandler*.class \
         com/android/recommend/http/ExceptionHandler*.class; do
  [ -f "$f" ] && ! grep -q 'ajc\$tjp_' "$f" && cp --parents "$f" "$W/in/"
done
[ -n "$(find "$W/in" -name '*.class' -print -quit)" ] || { echo "weave-aspects.sh: nothing to weave"; exit 0; }
java -cp "$AJ" org.aspectj.tools.ajc.Main -17 -nowarn -Xlint:ignore -inpath "$W/in" -aspectpath "$W/asp" -cp "$C:$AJ" -d "$W/out"
cp -r "$W/out/." "$C/"
echo "weave-aspects.sh: woven $(find "$W/out" -name '*.class' | wc -l) classes"
