/*
 * Each nested encoder class holds one shared instance and inherits an encode that ignores both
 * arguments, so encoding any of these types writes nothing. Most encoders sit beside an empty,
 * fieldless record class with the same prefix.
 */
package unnamed;

/** Record types that AppFactory binds to encoders, each encoder with one shared instance. */
final class AppFactoryRecords {

    /** Encoder of a record with no known fields: it writes nothing. */
    static class RecordEncoder implements ErrorHandler {
        /**
         * Both arguments are ignored. A subclass that has fields to write must override this
         * method, or its output stays empty.
         */
        @Override
        public void encode(Object value, Object context) {
        }
    }

    /**
     * Has no record class of the same prefix in this file.
     */
    static final class OakRecordEncoder extends RecordEncoder {
        /**
         * Each INSTANCE is created when its class is first initialized, which happens the first
         * time the field is read. The encoder has no fields, so one instance serves every call.
         */
        static final OakRecordEncoder INSTANCE = new OakRecordEncoder();
    }

    /**
     * A fieldless type; its encoder has nothing to write for it.
     */
    static final class PineRecord {
    }

    static final class PineRecordEncoder extends RecordEncoder {
        static final PineRecordEncoder INSTANCE = new PineRecordEncoder();
    }

    static final class BirchRecord {
    }

    static final class BirchRecordEncoder extends RecordEncoder {
        static final BirchRecordEncoder INSTANCE = new BirchRecordEncoder();
    }

    static final class CedarRecord {
    }

    static final class CedarRecordEncoder extends RecordEncoder {
        static final CedarRecordEncoder INSTANCE = new CedarRecordEncoder();
    }

    static final class MapleRecord {
    }

    static final class MapleRecordEncoder extends RecordEncoder {
        static final MapleRecordEncoder INSTANCE = new MapleRecordEncoder();
    }

    static final class WillowRecord {
    }

    static final class WillowRecordEncoder extends RecordEncoder {
        static final WillowRecordEncoder INSTANCE = new WillowRecordEncoder();
    }

    static final class AspenRecord {
    }

    static final class AspenRecordEncoder extends RecordEncoder {
        static final AspenRecordEncoder INSTANCE = new AspenRecordEncoder();
    }

    static final class ElmRecord {
    }

    static final class ElmRecordEncoder extends RecordEncoder {
        static final ElmRecordEncoder INSTANCE = new ElmRecordEncoder();
    }

    static final class AshRecord {
    }

    static final class AshRecordEncoder extends RecordEncoder {
        static final AshRecordEncoder INSTANCE = new AshRecordEncoder();
    }

    static final class BeechRecord {
    }

    static final class BeechRecordEncoder extends RecordEncoder {
        static final BeechRecordEncoder INSTANCE = new BeechRecordEncoder();
    }

    static final class AlderRecord {
    }

    static final class AlderRecordEncoder extends RecordEncoder {
        static final AlderRecordEncoder INSTANCE = new AlderRecordEncoder();
    }

    static final class LarchRecord {
    }

    static final class LarchRecordEncoder extends RecordEncoder {
        static final LarchRecordEncoder INSTANCE = new LarchRecordEncoder();
    }

    static final class SpruceRecord {
    }

    static final class SpruceRecordEncoder extends RecordEncoder {
        static final SpruceRecordEncoder INSTANCE = new SpruceRecordEncoder();
    }

    static final class FirRecord {
    }

    static final class FirRecordEncoder extends RecordEncoder {
        static final FirRecordEncoder INSTANCE = new FirRecordEncoder();
    }

    static final class HazelRecord {
    }

    static final class HazelRecordEncoder extends RecordEncoder {
        static final HazelRecordEncoder INSTANCE = new HazelRecordEncoder();
    }

    static final class HollyRecord {
    }

    static final class HollyRecordEncoder extends RecordEncoder {
        static final HollyRecordEncoder INSTANCE = new HollyRecordEncoder();
    }

    static final class JuniperRecord {
    }

    static final class JuniperRecordEncoder extends RecordEncoder {
        static final JuniperRecordEncoder INSTANCE = new JuniperRecordEncoder();
    }

    static final class LaurelRecord {
    }

    static final class LaurelRecordEncoder extends RecordEncoder {
        static final LaurelRecordEncoder INSTANCE = new LaurelRecordEncoder();
    }

    static final class LindenRecord {
    }

    static final class LindenRecordEncoder extends RecordEncoder {
        static final LindenRecordEncoder INSTANCE = new LindenRecordEncoder();
    }

    static final class PoplarRecord {
    }

    static final class PoplarRecordEncoder extends RecordEncoder {
        static final PoplarRecordEncoder INSTANCE = new PoplarRecordEncoder();
    }

    static final class RowanRecord {
    }

    static final class RowanRecordEncoder extends RecordEncoder {
        static final RowanRecordEncoder INSTANCE = new RowanRecordEncoder();
    }

    static final class SequoiaRecord {
    }

    static final class SequoiaRecordEncoder extends RecordEncoder {
        static final SequoiaRecordEncoder INSTANCE = new SequoiaRecordEncoder();
    }

    static final class SycamoreRecord {
    }

    static final class SycamoreRecordEncoder extends RecordEncoder {
        static final SycamoreRecordEncoder INSTANCE = new SycamoreRecordEncoder();
    }

    static final class YewRecord {
    }

    static final class YewRecordEncoder extends RecordEncoder {
        static final YewRecordEncoder INSTANCE = new YewRecordEncoder();
    }

    static final class CypressRecord {
    }

    static final class CypressRecordEncoder extends RecordEncoder {
        static final CypressRecordEncoder INSTANCE = new CypressRecordEncoder();
    }

    static final class MagnoliaRecord {
    }

    static final class MagnoliaRecordEncoder extends RecordEncoder {
        static final MagnoliaRecordEncoder INSTANCE = new MagnoliaRecordEncoder();
    }

    static final class HemlockRecord {
    }

    static final class HemlockRecordEncoder extends RecordEncoder {
        static final HemlockRecordEncoder INSTANCE = new HemlockRecordEncoder();
    }

    static final class HickoryRecord {
    }

    static final class HickoryRecordEncoder extends RecordEncoder {
        static final HickoryRecordEncoder INSTANCE = new HickoryRecordEncoder();
    }

    static final class WalnutRecord {
    }

    static final class WalnutRecordEncoder extends RecordEncoder {
        static final WalnutRecordEncoder INSTANCE = new WalnutRecordEncoder();
    }

    static final class ChestnutRecord {
    }

    static final class ChestnutRecordEncoder extends RecordEncoder {
        static final ChestnutRecordEncoder INSTANCE = new ChestnutRecordEncoder();
    }

    static final class AcaciaRecord {
    }

    static final class AcaciaRecordEncoder extends RecordEncoder {
        static final AcaciaRecordEncoder INSTANCE = new AcaciaRecordEncoder();
    }

    static final class BaobabRecord {
    }

    static final class BaobabRecordEncoder extends RecordEncoder {
        static final BaobabRecordEncoder INSTANCE = new BaobabRecordEncoder();
    }

    static final class BanyanRecord {
    }

    static final class BanyanRecordEncoder extends RecordEncoder {
        static final BanyanRecordEncoder INSTANCE = new BanyanRecordEncoder();
    }

    static final class MahoganyRecord {
    }

    static final class MahoganyRecordEncoder extends RecordEncoder {
        static final MahoganyRecordEncoder INSTANCE = new MahoganyRecordEncoder();
    }

    static final class TeakRecord {
    }

    static final class TeakRecordEncoder extends RecordEncoder {
        static final TeakRecordEncoder INSTANCE = new TeakRecordEncoder();
    }

    static final class EbonyRecord {
    }

    static final class EbonyRecordEncoder extends RecordEncoder {
        static final EbonyRecordEncoder INSTANCE = new EbonyRecordEncoder();
    }

    static final class OliveRecord {
    }

    static final class OliveRecordEncoder extends RecordEncoder {
        static final OliveRecordEncoder INSTANCE = new OliveRecordEncoder();
    }

    static final class PalmRecord {
    }

    static final class PalmRecordEncoder extends RecordEncoder {
        static final PalmRecordEncoder INSTANCE = new PalmRecordEncoder();
    }

    static final class RedwoodRecord {
    }

    static final class RedwoodRecordEncoder extends RecordEncoder {
        static final RedwoodRecordEncoder INSTANCE = new RedwoodRecordEncoder();
    }

    static final class HawthornRecord {
    }

    static final class HawthornRecordEncoder extends RecordEncoder {
        static final HawthornRecordEncoder INSTANCE = new HawthornRecordEncoder();
    }

    static final class RobinRecord {
    }

    static final class RobinRecordEncoder extends RecordEncoder {
        static final RobinRecordEncoder INSTANCE = new RobinRecordEncoder();
    }

    static final class SparrowRecord {
    }

    static final class SparrowRecordEncoder extends RecordEncoder {
        static final SparrowRecordEncoder INSTANCE = new SparrowRecordEncoder();
    }

    static final class FinchRecord {
    }

    static final class FinchRecordEncoder extends RecordEncoder {
        static final FinchRecordEncoder INSTANCE = new FinchRecordEncoder();
    }

    static final class WrenRecord {
    }

    static final class WrenRecordEncoder extends RecordEncoder {
        static final WrenRecordEncoder INSTANCE = new WrenRecordEncoder();
    }

    static final class HeronRecord {
    }

    static final class HeronRecordEncoder extends RecordEncoder {
        static final HeronRecordEncoder INSTANCE = new HeronRecordEncoder();
    }

    static final class FalconRecord {
    }

    static final class FalconRecordEncoder extends RecordEncoder {
        static final FalconRecordEncoder INSTANCE = new FalconRecordEncoder();
    }

    static final class HawkRecord {
    }

    static final class HawkRecordEncoder extends RecordEncoder {
        static final HawkRecordEncoder INSTANCE = new HawkRecordEncoder();
    }

    static final class EagleRecord {
    }

    static final class EagleRecordEncoder extends RecordEncoder {
        static final EagleRecordEncoder INSTANCE = new EagleRecordEncoder();
    }

    static final class OwlRecord {
    }

    static final class OwlRecordEncoder extends RecordEncoder {
        static final OwlRecordEncoder INSTANCE = new OwlRecordEncoder();
    }

    static final class RavenRecord {
    }

    static final class RavenRecordEncoder extends RecordEncoder {
        static final RavenRecordEncoder INSTANCE = new RavenRecordEncoder();
    }

    static final class CrowRecord {
    }

    static final class CrowRecordEncoder extends RecordEncoder {
        static final CrowRecordEncoder INSTANCE = new CrowRecordEncoder();
    }

    static final class SwallowRecord {
    }

    static final class SwallowRecordEncoder extends RecordEncoder {
        static final SwallowRecordEncoder INSTANCE = new SwallowRecordEncoder();
    }

    static final class SwiftRecord {
    }

    static final class SwiftRecordEncoder extends RecordEncoder {
        static final SwiftRecordEncoder INSTANCE = new SwiftRecordEncoder();
    }

    static final class LarkRecord {
    }

    static final class LarkRecordEncoder extends RecordEncoder {
        static final LarkRecordEncoder INSTANCE = new LarkRecordEncoder();
    }

    static final class ThrushRecord {
    }

    static final class ThrushRecordEncoder extends RecordEncoder {
        static final ThrushRecordEncoder INSTANCE = new ThrushRecordEncoder();
    }

    static final class StarlingRecord {
    }

    static final class StarlingRecordEncoder extends RecordEncoder {
        static final StarlingRecordEncoder INSTANCE = new StarlingRecordEncoder();
    }

    static final class MagpieRecord {
    }

    static final class MagpieRecordEncoder extends RecordEncoder {
        static final MagpieRecordEncoder INSTANCE = new MagpieRecordEncoder();
    }

    static final class JayRecord {
    }

    static final class JayRecordEncoder extends RecordEncoder {
        static final JayRecordEncoder INSTANCE = new JayRecordEncoder();
    }

    static final class KestrelRecord {
    }

    static final class KestrelRecordEncoder extends RecordEncoder {
        static final KestrelRecordEncoder INSTANCE = new KestrelRecordEncoder();
    }

    static final class OspreyRecord {
    }

    static final class OspreyRecordEncoder extends RecordEncoder {
        static final OspreyRecordEncoder INSTANCE = new OspreyRecordEncoder();
    }

    static final class PelicanRecord {
    }

    static final class PelicanRecordEncoder extends RecordEncoder {
        static final PelicanRecordEncoder INSTANCE = new PelicanRecordEncoder();
    }

    static final class PuffinRecord {
    }

    static final class PuffinRecordEncoder extends RecordEncoder {
        static final PuffinRecordEncoder INSTANCE = new PuffinRecordEncoder();
    }

    static final class GullRecord {
    }

    static final class GullRecordEncoder extends RecordEncoder {
        static final GullRecordEncoder INSTANCE = new GullRecordEncoder();
    }

    static final class TernRecord {
    }

    static final class TernRecordEncoder extends RecordEncoder {
        static final TernRecordEncoder INSTANCE = new TernRecordEncoder();
    }

    static final class CraneRecord {
    }

    static final class CraneRecordEncoder extends RecordEncoder {
        static final CraneRecordEncoder INSTANCE = new CraneRecordEncoder();
    }

    static final class StorkRecord {
    }

    static final class StorkRecordEncoder extends RecordEncoder {
        static final StorkRecordEncoder INSTANCE = new StorkRecordEncoder();
    }

    static final class IbisRecord {
    }

    static final class IbisRecordEncoder extends RecordEncoder {
        static final IbisRecordEncoder INSTANCE = new IbisRecordEncoder();
    }

    static final class EgretRecord {
    }

    static final class EgretRecordEncoder extends RecordEncoder {
        static final EgretRecordEncoder INSTANCE = new EgretRecordEncoder();
    }

    static final class PloverRecord {
    }

    static final class PloverRecordEncoder extends RecordEncoder {
        static final PloverRecordEncoder INSTANCE = new PloverRecordEncoder();
    }

    static final class CurlewRecord {
    }

    static final class CurlewRecordEncoder extends RecordEncoder {
        static final CurlewRecordEncoder INSTANCE = new CurlewRecordEncoder();
    }

    static final class DoveRecord {
    }

    static final class DoveRecordEncoder extends RecordEncoder {
        static final DoveRecordEncoder INSTANCE = new DoveRecordEncoder();
    }

    static final class PigeonRecord {
    }

    static final class PigeonRecordEncoder extends RecordEncoder {
        static final PigeonRecordEncoder INSTANCE = new PigeonRecordEncoder();
    }

    static final class ParrotRecord {
    }

    static final class ParrotRecordEncoder extends RecordEncoder {
        static final ParrotRecordEncoder INSTANCE = new ParrotRecordEncoder();
    }

    static final class ToucanRecord {
    }

    static final class ToucanRecordEncoder extends RecordEncoder {
        static final ToucanRecordEncoder INSTANCE = new ToucanRecordEncoder();
    }

    static final class CondorRecord {
    }

    static final class CondorRecordEncoder extends RecordEncoder {
        static final CondorRecordEncoder INSTANCE = new CondorRecordEncoder();
    }

    static final class AlbatrossRecord {
    }

    static final class AlbatrossRecordEncoder extends RecordEncoder {
        static final AlbatrossRecordEncoder INSTANCE = new AlbatrossRecordEncoder();
    }

    static final class CormorantRecord {
    }

    static final class CormorantRecordEncoder extends RecordEncoder {
        static final CormorantRecordEncoder INSTANCE = new CormorantRecordEncoder();
    }

    static final class KingfisherRecord {
    }

    static final class KingfisherRecordEncoder extends RecordEncoder {
        static final KingfisherRecordEncoder INSTANCE = new KingfisherRecordEncoder();
    }

    static final class NightingaleRecord {
    }

    static final class NightingaleRecordEncoder extends RecordEncoder {
        static final NightingaleRecordEncoder INSTANCE = new NightingaleRecordEncoder();
    }

    static final class WarblerRecord {
    }

    static final class WarblerRecordEncoder extends RecordEncoder {
        static final WarblerRecordEncoder INSTANCE = new WarblerRecordEncoder();
    }

    static final class QuartzRecord {
    }

    static final class QuartzRecordEncoder extends RecordEncoder {
        static final QuartzRecordEncoder INSTANCE = new QuartzRecordEncoder();
    }

    static final class GarnetRecord {
    }

    static final class GarnetRecordEncoder extends RecordEncoder {
        static final GarnetRecordEncoder INSTANCE = new GarnetRecordEncoder();
    }

    static final class TopazRecord {
    }

    static final class TopazRecordEncoder extends RecordEncoder {
        static final TopazRecordEncoder INSTANCE = new TopazRecordEncoder();
    }

    static final class OpalRecord {
    }

    static final class OpalRecordEncoder extends RecordEncoder {
        static final OpalRecordEncoder INSTANCE = new OpalRecordEncoder();
    }

    static final class JadeRecord {
    }

    static final class JadeRecordEncoder extends RecordEncoder {
        static final JadeRecordEncoder INSTANCE = new JadeRecordEncoder();
    }

    static final class OnyxRecord {
    }

    static final class OnyxRecordEncoder extends RecordEncoder {
        static final OnyxRecordEncoder INSTANCE = new OnyxRecordEncoder();
    }

    static final class AgateRecord {
    }

    static final class AgateRecordEncoder extends RecordEncoder {
        static final AgateRecordEncoder INSTANCE = new AgateRecordEncoder();
    }

    static final class AmberRecord {
    }

    static final class AmberRecordEncoder extends RecordEncoder {
        static final AmberRecordEncoder INSTANCE = new AmberRecordEncoder();
    }

    static final class BerylRecord {
    }

    static final class BerylRecordEncoder extends RecordEncoder {
        static final BerylRecordEncoder INSTANCE = new BerylRecordEncoder();
    }

    static final class CoralRecord {
    }

    static final class CoralRecordEncoder extends RecordEncoder {
        static final CoralRecordEncoder INSTANCE = new CoralRecordEncoder();
    }

    static final class JasperRecord {
    }

    static final class JasperRecordEncoder extends RecordEncoder {
        static final JasperRecordEncoder INSTANCE = new JasperRecordEncoder();
    }

    static final class PearlRecord {
    }

    static final class PearlRecordEncoder extends RecordEncoder {
        static final PearlRecordEncoder INSTANCE = new PearlRecordEncoder();
    }

    static final class RubyRecord {
    }

    static final class RubyRecordEncoder extends RecordEncoder {
        static final RubyRecordEncoder INSTANCE = new RubyRecordEncoder();
    }

    static final class SapphireRecord {
    }

    static final class SapphireRecordEncoder extends RecordEncoder {
        static final SapphireRecordEncoder INSTANCE = new SapphireRecordEncoder();
    }

    static final class EmeraldRecord {
    }

    static final class EmeraldRecordEncoder extends RecordEncoder {
        static final EmeraldRecordEncoder INSTANCE = new EmeraldRecordEncoder();
    }

    static final class DiamondRecord {
    }

    static final class DiamondRecordEncoder extends RecordEncoder {
        static final DiamondRecordEncoder INSTANCE = new DiamondRecordEncoder();
    }

    static final class ZirconRecord {
    }

    static final class ZirconRecordEncoder extends RecordEncoder {
        static final ZirconRecordEncoder INSTANCE = new ZirconRecordEncoder();
    }

    static final class BasaltRecord {
    }

    static final class BasaltRecordEncoder extends RecordEncoder {
        static final BasaltRecordEncoder INSTANCE = new BasaltRecordEncoder();
    }

    static final class GraniteRecord {
    }

    static final class GraniteRecordEncoder extends RecordEncoder {
        static final GraniteRecordEncoder INSTANCE = new GraniteRecordEncoder();
    }

    static final class MarbleRecord {
    }

    static final class MarbleRecordEncoder extends RecordEncoder {
        static final MarbleRecordEncoder INSTANCE = new MarbleRecordEncoder();
    }

    static final class SlateRecord {
    }

    static final class SlateRecordEncoder extends RecordEncoder {
        static final SlateRecordEncoder INSTANCE = new SlateRecordEncoder();
    }

    static final class FlintRecord {
    }

    static final class FlintRecordEncoder extends RecordEncoder {
        static final FlintRecordEncoder INSTANCE = new FlintRecordEncoder();
    }

    static final class ObsidianRecord {
    }

    static final class ObsidianRecordEncoder extends RecordEncoder {
        static final ObsidianRecordEncoder INSTANCE = new ObsidianRecordEncoder();
    }

    static final class MicaRecord {
    }

    static final class MicaRecordEncoder extends RecordEncoder {
        static final MicaRecordEncoder INSTANCE = new MicaRecordEncoder();
    }

    static final class FeldsparRecord {
    }

    static final class FeldsparRecordEncoder extends RecordEncoder {
        static final FeldsparRecordEncoder INSTANCE = new FeldsparRecordEncoder();
    }

    static final class GypsumRecord {
    }

    static final class GypsumRecordEncoder extends RecordEncoder {
        static final GypsumRecordEncoder INSTANCE = new GypsumRecordEncoder();
    }

    static final class TalcRecord {
    }

    static final class TalcRecordEncoder extends RecordEncoder {
        static final TalcRecordEncoder INSTANCE = new TalcRecordEncoder();
    }

    static final class PyriteRecord {
    }

    static final class PyriteRecordEncoder extends RecordEncoder {
        static final PyriteRecordEncoder INSTANCE = new PyriteRecordEncoder();
    }

    static final class GalenaRecord {
    }

    static final class GalenaRecordEncoder extends RecordEncoder {
        static final GalenaRecordEncoder INSTANCE = new GalenaRecordEncoder();
    }

    static final class CobaltRecord {
    }

    static final class CobaltRecordEncoder extends RecordEncoder {
        static final CobaltRecordEncoder INSTANCE = new CobaltRecordEncoder();
    }

    static final class CanyonRecord {
    }

    static final class CanyonRecordEncoder extends RecordEncoder {
        static final CanyonRecordEncoder INSTANCE = new CanyonRecordEncoder();
    }

    static final class DeltaRecord {
    }

    static final class DeltaRecordEncoder extends RecordEncoder {
        static final DeltaRecordEncoder INSTANCE = new DeltaRecordEncoder();
    }

    static final class FjordRecord {
    }

    static final class FjordRecordEncoder extends RecordEncoder {
        static final FjordRecordEncoder INSTANCE = new FjordRecordEncoder();
    }

    static final class GlacierRecord {
    }

    static final class GlacierRecordEncoder extends RecordEncoder {
        static final GlacierRecordEncoder INSTANCE = new GlacierRecordEncoder();
    }

    static final class HarborRecord {
    }

    static final class HarborRecordEncoder extends RecordEncoder {
        static final HarborRecordEncoder INSTANCE = new HarborRecordEncoder();
    }

    static final class IslandRecord {
    }

    static final class IslandRecordEncoder extends RecordEncoder {
        static final IslandRecordEncoder INSTANCE = new IslandRecordEncoder();
    }

    static final class LagoonRecord {
    }

    static final class LagoonRecordEncoder extends RecordEncoder {
        static final LagoonRecordEncoder INSTANCE = new LagoonRecordEncoder();
    }

    static final class MeadowRecord {
    }

    static final class MeadowRecordEncoder extends RecordEncoder {
        static final MeadowRecordEncoder INSTANCE = new MeadowRecordEncoder();
    }

    static final class MesaRecord {
    }

    static final class MesaRecordEncoder extends RecordEncoder {
        static final MesaRecordEncoder INSTANCE = new MesaRecordEncoder();
    }

    static final class PrairieRecord {
    }

    static final class PrairieRecordEncoder extends RecordEncoder {
        static final PrairieRecordEncoder INSTANCE = new PrairieRecordEncoder();
    }

    static final class RavineRecord {
    }

    static final class RavineRecordEncoder extends RecordEncoder {
        static final RavineRecordEncoder INSTANCE = new RavineRecordEncoder();
    }

    static final class ReefRecord {
    }

    static final class ReefRecordEncoder extends RecordEncoder {
        static final ReefRecordEncoder INSTANCE = new ReefRecordEncoder();
    }

    static final class RidgeRecord {
    }

    static final class RidgeRecordEncoder extends RecordEncoder {
        static final RidgeRecordEncoder INSTANCE = new RidgeRecordEncoder();
    }

    static final class SummitRecord {
    }

    static final class SummitRecordEncoder extends RecordEncoder {
        static final SummitRecordEncoder INSTANCE = new SummitRecordEncoder();
    }

    static final class TundraRecord {
    }

    static final class TundraRecordEncoder extends RecordEncoder {
        static final TundraRecordEncoder INSTANCE = new TundraRecordEncoder();
    }

    static final class ValleyRecord {
    }

    static final class ValleyRecordEncoder extends RecordEncoder {
        static final ValleyRecordEncoder INSTANCE = new ValleyRecordEncoder();
    }

    static final class VolcanoRecord {
    }

    static final class VolcanoRecordEncoder extends RecordEncoder {
        static final VolcanoRecordEncoder INSTANCE = new VolcanoRecordEncoder();
    }

    static final class CoveRecord {
    }

    static final class CoveRecordEncoder extends RecordEncoder {
        static final CoveRecordEncoder INSTANCE = new CoveRecordEncoder();
    }

    static final class DuneRecord {
    }

    static final class DuneRecordEncoder extends RecordEncoder {
        static final DuneRecordEncoder INSTANCE = new DuneRecordEncoder();
    }

    static final class EstuaryRecord {
    }

    static final class EstuaryRecordEncoder extends RecordEncoder {
        static final EstuaryRecordEncoder INSTANCE = new EstuaryRecordEncoder();
    }

    static final class AppleRecord {
    }

    static final class AppleRecordEncoder extends RecordEncoder {
        static final AppleRecordEncoder INSTANCE = new AppleRecordEncoder();
    }

    static final class ApricotRecord {
    }

    static final class ApricotRecordEncoder extends RecordEncoder {
        static final ApricotRecordEncoder INSTANCE = new ApricotRecordEncoder();
    }

    static final class BananaRecord {
    }

    static final class BananaRecordEncoder extends RecordEncoder {
        static final BananaRecordEncoder INSTANCE = new BananaRecordEncoder();
    }

    static final class CherryRecord {
    }

    static final class CherryRecordEncoder extends RecordEncoder {
        static final CherryRecordEncoder INSTANCE = new CherryRecordEncoder();
    }

    static final class LycheeRecord {
    }

    static final class LycheeRecordEncoder extends RecordEncoder {
        static final LycheeRecordEncoder INSTANCE = new LycheeRecordEncoder();
    }

    static final class FigRecord {
    }

    static final class FigRecordEncoder extends RecordEncoder {
        static final FigRecordEncoder INSTANCE = new FigRecordEncoder();
    }

    static final class GrapeRecord {
    }

    static final class GrapeRecordEncoder extends RecordEncoder {
        static final GrapeRecordEncoder INSTANCE = new GrapeRecordEncoder();
    }

    static final class GuavaRecord {
    }

    static final class GuavaRecordEncoder extends RecordEncoder {
        static final GuavaRecordEncoder INSTANCE = new GuavaRecordEncoder();
    }

    static final class KiwiRecord {
    }

    static final class KiwiRecordEncoder extends RecordEncoder {
        static final KiwiRecordEncoder INSTANCE = new KiwiRecordEncoder();
    }

    static final class LemonRecord {
    }

    static final class LemonRecordEncoder extends RecordEncoder {
        static final LemonRecordEncoder INSTANCE = new LemonRecordEncoder();
    }

    static final class LimeRecord {
    }

    static final class LimeRecordEncoder extends RecordEncoder {
        static final LimeRecordEncoder INSTANCE = new LimeRecordEncoder();
    }

    static final class MangoRecord {
    }

    static final class MangoRecordEncoder extends RecordEncoder {
        static final MangoRecordEncoder INSTANCE = new MangoRecordEncoder();
    }

    static final class MelonRecord {
    }

    static final class MelonRecordEncoder extends RecordEncoder {
        static final MelonRecordEncoder INSTANCE = new MelonRecordEncoder();
    }

    static final class NectarineRecord {
    }

    static final class NectarineRecordEncoder extends RecordEncoder {
        static final NectarineRecordEncoder INSTANCE = new NectarineRecordEncoder();
    }

    static final class OrangeRecord {
    }

    static final class OrangeRecordEncoder extends RecordEncoder {
        static final OrangeRecordEncoder INSTANCE = new OrangeRecordEncoder();
    }

    static final class PapayaRecord {
    }

    static final class PapayaRecordEncoder extends RecordEncoder {
        static final PapayaRecordEncoder INSTANCE = new PapayaRecordEncoder();
    }

    static final class PeachRecord {
    }

    static final class PeachRecordEncoder extends RecordEncoder {
        static final PeachRecordEncoder INSTANCE = new PeachRecordEncoder();
    }

    static final class PearRecord {
    }

    static final class PearRecordEncoder extends RecordEncoder {
        static final PearRecordEncoder INSTANCE = new PearRecordEncoder();
    }

    static final class PlumRecord {
    }

    static final class PlumRecordEncoder extends RecordEncoder {
        static final PlumRecordEncoder INSTANCE = new PlumRecordEncoder();
    }

    static final class QuinceRecord {
    }

    static final class QuinceRecordEncoder extends RecordEncoder {
        static final QuinceRecordEncoder INSTANCE = new QuinceRecordEncoder();
    }

    static final class AsterRecord {
    }

    static final class AsterRecordEncoder extends RecordEncoder {
        static final AsterRecordEncoder INSTANCE = new AsterRecordEncoder();
    }

    static final class BegoniaRecord {
    }

    static final class BegoniaRecordEncoder extends RecordEncoder {
        static final BegoniaRecordEncoder INSTANCE = new BegoniaRecordEncoder();
    }

    static final class CamelliaRecord {
    }

    static final class CamelliaRecordEncoder extends RecordEncoder {
        static final CamelliaRecordEncoder INSTANCE = new CamelliaRecordEncoder();
    }

    static final class DaisyRecord {
    }

    static final class DaisyRecordEncoder extends RecordEncoder {
        static final DaisyRecordEncoder INSTANCE = new DaisyRecordEncoder();
    }

    static final class DahliaRecord {
    }

    static final class DahliaRecordEncoder extends RecordEncoder {
        static final DahliaRecordEncoder INSTANCE = new DahliaRecordEncoder();
    }

    static final class IrisRecord {
    }

    static final class IrisRecordEncoder extends RecordEncoder {
        static final IrisRecordEncoder INSTANCE = new IrisRecordEncoder();
    }

    static final class JasmineRecord {
    }

    static final class JasmineRecordEncoder extends RecordEncoder {
        static final JasmineRecordEncoder INSTANCE = new JasmineRecordEncoder();
    }

    static final class LilacRecord {
    }

    static final class LilacRecordEncoder extends RecordEncoder {
        static final LilacRecordEncoder INSTANCE = new LilacRecordEncoder();
    }

    static final class LilyRecord {
    }

    static final class LilyRecordEncoder extends RecordEncoder {
        static final LilyRecordEncoder INSTANCE = new LilyRecordEncoder();
    }

    static final class LotusRecord {
    }

    static final class LotusRecordEncoder extends RecordEncoder {
        static final LotusRecordEncoder INSTANCE = new LotusRecordEncoder();
    }

    static final class OrchidRecord {
    }

    static final class OrchidRecordEncoder extends RecordEncoder {
        static final OrchidRecordEncoder INSTANCE = new OrchidRecordEncoder();
    }

    static final class PeonyRecord {
    }

    static final class PeonyRecordEncoder extends RecordEncoder {
        static final PeonyRecordEncoder INSTANCE = new PeonyRecordEncoder();
    }

    static final class PoppyRecord {
    }

    static final class PoppyRecordEncoder extends RecordEncoder {
        static final PoppyRecordEncoder INSTANCE = new PoppyRecordEncoder();
    }

    static final class RoseRecord {
    }

    static final class RoseRecordEncoder extends RecordEncoder {
        static final RoseRecordEncoder INSTANCE = new RoseRecordEncoder();
    }

    static final class TulipRecord {
    }

    static final class TulipRecordEncoder extends RecordEncoder {
        static final TulipRecordEncoder INSTANCE = new TulipRecordEncoder();
    }

    static final class VioletRecord {
    }

    static final class VioletRecordEncoder extends RecordEncoder {
        static final VioletRecordEncoder INSTANCE = new VioletRecordEncoder();
    }

    /**
     * Has no record class of the same prefix beside it, and like the others it writes nothing.
     */
    static final class ImageReaderFactoryEncoder extends RecordEncoder {
        static final ImageReaderFactoryEncoder INSTANCE = new ImageReaderFactoryEncoder();
    }

    static final class ZinniaRecord {
    }

    static final class ZinniaRecordEncoder extends RecordEncoder {
        static final ZinniaRecordEncoder INSTANCE = new ZinniaRecordEncoder();
    }

    static final class CloverRecord {
    }

    static final class CloverRecordEncoder extends RecordEncoder {
        static final CloverRecordEncoder INSTANCE = new CloverRecordEncoder();
    }

    static final class FernRecord {
    }

    static final class FernRecordEncoder extends RecordEncoder {
        static final FernRecordEncoder INSTANCE = new FernRecordEncoder();
    }

    static final class HeatherRecord {
    }

    static final class HeatherRecordEncoder extends RecordEncoder {
        static final HeatherRecordEncoder INSTANCE = new HeatherRecordEncoder();
    }

    static final class BadgerRecord {
    }

    static final class BadgerRecordEncoder extends RecordEncoder {
        static final BadgerRecordEncoder INSTANCE = new BadgerRecordEncoder();
    }

    static final class BeaverRecord {
    }

    static final class BeaverRecordEncoder extends RecordEncoder {
        static final BeaverRecordEncoder INSTANCE = new BeaverRecordEncoder();
    }

    static final class BisonRecord {
    }

    static final class BisonRecordEncoder extends RecordEncoder {
        static final BisonRecordEncoder INSTANCE = new BisonRecordEncoder();
    }

    static final class CougarRecord {
    }

    static final class CougarRecordEncoder extends RecordEncoder {
        static final CougarRecordEncoder INSTANCE = new CougarRecordEncoder();
    }

    static final class CoyoteRecord {
    }

    static final class CoyoteRecordEncoder extends RecordEncoder {
        static final CoyoteRecordEncoder INSTANCE = new CoyoteRecordEncoder();
    }

    static final class DeerRecord {
    }

    static final class DeerRecordEncoder extends RecordEncoder {
        static final DeerRecordEncoder INSTANCE = new DeerRecordEncoder();
    }

    static final class ElkRecord {
    }

    static final class ElkRecordEncoder extends RecordEncoder {
        static final ElkRecordEncoder INSTANCE = new ElkRecordEncoder();
    }

    static final class FerretRecord {
    }

    static final class FerretRecordEncoder extends RecordEncoder {
        static final FerretRecordEncoder INSTANCE = new FerretRecordEncoder();
    }

    static final class FoxRecord {
    }

    static final class FoxRecordEncoder extends RecordEncoder {
        static final FoxRecordEncoder INSTANCE = new FoxRecordEncoder();
    }

    static final class GazelleRecord {
    }

    static final class GazelleRecordEncoder extends RecordEncoder {
        static final GazelleRecordEncoder INSTANCE = new GazelleRecordEncoder();
    }

    static final class HareRecord {
    }

    static final class HareRecordEncoder extends RecordEncoder {
        static final HareRecordEncoder INSTANCE = new HareRecordEncoder();
    }

    static final class IbexRecord {
    }

    static final class IbexRecordEncoder extends RecordEncoder {
        static final IbexRecordEncoder INSTANCE = new IbexRecordEncoder();
    }

    static final class JaguarRecord {
    }

    static final class JaguarRecordEncoder extends RecordEncoder {
        static final JaguarRecordEncoder INSTANCE = new JaguarRecordEncoder();
    }

    static final class KoalaRecord {
    }

    static final class KoalaRecordEncoder extends RecordEncoder {
        static final KoalaRecordEncoder INSTANCE = new KoalaRecordEncoder();
    }

    static final class LemurRecord {
    }

    static final class LemurRecordEncoder extends RecordEncoder {
        static final LemurRecordEncoder INSTANCE = new LemurRecordEncoder();
    }

    static final class LynxRecord {
    }

    static final class LynxRecordEncoder extends RecordEncoder {
        static final LynxRecordEncoder INSTANCE = new LynxRecordEncoder();
    }

    static final class MartenRecord {
    }

    static final class MartenRecordEncoder extends RecordEncoder {
        static final MartenRecordEncoder INSTANCE = new MartenRecordEncoder();
    }

    static final class MooseRecord {
    }

    static final class MooseRecordEncoder extends RecordEncoder {
        static final MooseRecordEncoder INSTANCE = new MooseRecordEncoder();
    }

    static final class OtterRecord {
    }

    static final class OtterRecordEncoder extends RecordEncoder {
        static final OtterRecordEncoder INSTANCE = new OtterRecordEncoder();
    }

    static final class PandaRecord {
    }

    static final class PandaRecordEncoder extends RecordEncoder {
        static final PandaRecordEncoder INSTANCE = new PandaRecordEncoder();
    }

    static final class PumaRecord {
    }

    static final class PumaRecordEncoder extends RecordEncoder {
        static final PumaRecordEncoder INSTANCE = new PumaRecordEncoder();
    }

    static final class RabbitRecord {
    }

    static final class RabbitRecordEncoder extends RecordEncoder {
        static final RabbitRecordEncoder INSTANCE = new RabbitRecordEncoder();
    }

    static final class SealRecord {
    }

    static final class SealRecordEncoder extends RecordEncoder {
        static final SealRecordEncoder INSTANCE = new SealRecordEncoder();
    }

    static final class TapirRecord {
    }

    static final class TapirRecordEncoder extends RecordEncoder {
        static final TapirRecordEncoder INSTANCE = new TapirRecordEncoder();
    }

    static final class WalrusRecord {
    }

    static final class WalrusRecordEncoder extends RecordEncoder {
        static final WalrusRecordEncoder INSTANCE = new WalrusRecordEncoder();
    }

    static final class WeaselRecord {
    }

    static final class WeaselRecordEncoder extends RecordEncoder {
        static final WeaselRecordEncoder INSTANCE = new WeaselRecordEncoder();
    }

    /**
     * Has no record class of the same prefix beside it; it inherits the same empty encode.
     */
    static final class BitmapUtilsEncoder extends RecordEncoder {
        static final BitmapUtilsEncoder INSTANCE = new BitmapUtilsEncoder();
    }

    static final class WolfRecord {
    }

    static final class WolfRecordEncoder extends RecordEncoder {
        static final WolfRecordEncoder INSTANCE = new WolfRecordEncoder();
    }

    static final class YakRecord {
    }

    /**
     * Like every encoder above, its only member is the shared INSTANCE, and encode comes unchanged
     * from RecordEncoder.
     */
    static final class YakRecordEncoder extends RecordEncoder {
        static final YakRecordEncoder INSTANCE = new YakRecordEncoder();
    }
}
