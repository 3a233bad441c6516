#!/usr/bin/env bash
# Turns the AAR dependencies of a Maven project into something javac and Robolectric can use.
#   android-res.sh <file listing AARs, ':'-separated> <build dir (target)> <src/main dir> [dir of local *.aar]
# - unzips each AAR into target/aars/<name>/, its classes.jar and libs/*.jar into target/classes
# - makes the AARs' resources digestible by aapt 1 (see the sed/perl lines below)
# - one aapt run: app res + every AAR's res -> R.java for the app and every library package,
#   and target/app.ap_ (resources.arsc + compiled xml + assets) that Robolectric loads
# - writes target/test-classes/com/android/tools/test_config.properties pointing Robolectric at it
set -euo pipefail
list=$1; out=$2; main=$3; local_aars=${4:-}
aars=$out/aars; gen=$out/generated-sources/r; classes=$out/classes
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
# up to date? (the AAR list is rewritten only when the dependencies change)
if [ -f "$out/app.ap_" ] && [ -z "$(find "$list" "$main/AndroidManifest.xml" "$main/res" "$main/assets" "$0" $local_aars \
      -newer "$out/app.ap_" 2>/dev/null | head -1)" ]; then echo "android resources up to date"; exit 0; fi
rm -rf "$aars" "$gen"; mkdir -p "$aars" "$gen" "$classes" "$out/test-classes/com/android/tools"

res=(); pkgs=()
for aar in $(tr ':' ' ' < "$list") ${local_aars:+"$local_aars"/*.aar}; do
  [ -f "$aar" ] || continue
  d=$aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # an R class only for libraries that have symbols (an empty R.txt means the code uses no R of its own)
  [ -s "$d/R.txt" ] || [ ! -e "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# --- make AAR resources (written for aapt2) acceptable to aapt 1 with an API-29 framework ---
# resources for API 31+ use framework resources (system_accent colors, android:lStar...) that API 29 lacks
find "$aars" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -prune -exec rm -rf {} +
# values: <id/> shorthand, re-declared formats of android: attrs, fractions in <dimen>, android:lStar
find "$aars" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
  -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g'
# other xml: aapt 1 wants @+id/ where an id is used before the @+id/ that declares it
find "$aars" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'
# <macro> (aapt2 only, material >= 1.7): inline @macro/name, drop the definitions
for v in "$aars"/*/res/values/values.xml; do
  grep -q '<macro ' "$v" || continue
  grep -rl -e '@macro/' -e '<macro ' "${v%/values/values.xml}" | xargs perl -e '
    my ($defs, @files) = @ARGV; local $/; open my $f, "<", $defs or die; my %m = <$f> =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g;
    for my $p (@files) { open my $h, "<", $p or die; my $s = <$h>; close $h;
      $s =~ s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
      $s =~ s/\@macro\/(\w+)/$m{$1} \/\/ die "undefined macro $1 in $p\n"/ge;
      open $h, ">", $p or die; print $h $s; close $h }' "$v"
done

assets=(); [ -d "$main/assets" ] && assets=(-A "$main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/app.ap_"
# the R.java files are 80% javadoc: drop it, javac is then ~30% faster
find "$gen" -name R.java -print0 | xargs -0 perl -0777 -i -pe 's{/\*.*?\*/}{}gs; s/^\s*\n//mg'

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
PROPS
