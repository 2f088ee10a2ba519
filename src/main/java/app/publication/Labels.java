/*
 * Keeps two static lookup tables keyed by publication id: display labels and publishing
 * frequencies, both filled once when the class loads. saveLabels and saveFrequencies write a table
 * to labels.txt or freqs.txt inside a given directory, creating the directory first. The maps are
 * public and mutable, so entries added or changed at run time before a save end up in the written
 * file.
 */
package app.publication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Properties;

import app.diagnostics.Debug;
import app.util.ErrorLog;

public final class Labels {

    /**
     * Maps a publication id to the display name shown to users.
     */
    public static final HashMap<String, String> labels;

    /**
     * Maps a publication id to a frequency word: "monthly", "bimonthly", "weekly" or "daily".
     */
    public static final HashMap<String, String> frequencies;

    public static final Debug logger;

    static {
        // The initial capacity of 11 is far below the number of entries put below, so the map
        // resizes several times while filling.
        labels = new HashMap<String, String>(11);
        frequencies = new HashMap<String, String>(11);
        logger = Debug.getInstance("LABELS");

        // Each put replaces any earlier value for the same key, so a repeated id keeps its last
        // label; several distinct ids also share one display name.
        labels.put("lesoir", "Le Soir");
        labels.put("estrep_to", "L'Est Républicain - Toul");
        labels.put("ouestfrance_lr", "Ouest France - Loudéac-Rostrenen");
        labels.put("ladepeche_ta", "La Dépêche du Midi - Tarn-Albi");
        labels.put("dna_mo", "Les DNA - Molsheim-Obernai");
        labels.put("tvradio", "Télé-Radio");
        labels.put("ladepeche_tg", "La Dépêche du Midi - Tarn-et-Garonne");
        labels.put("dna_hrn", "Les DNA - Haut-Rhin Nord");
        labels.put("lire", "Lire");
        labels.put("ladepeche_tc", "La Dépêche du Midi - Tarn-Castres");
        labels.put("ouestfrance_lo", "Ouest France - Lorient");
        labels.put("provence_arl", "La Provence - Arles");
        labels.put("corsematin", "Corse Matin");
        labels.put("sudouest_av", "Sud Ouest - Agenais - Villeneuvois");
        labels.put("ouestfrance_ma", "Ouest France - Mayenne");
        labels.put("estrep_bel", "L'Est Républicain - Belfort");
        labels.put("parisien_sd", "Le Parisien - Seine Saint Denis");
        labels.put("provence_aix", "La Provence - Aix en Provence");
        labels.put("ouestfrance_vemh", "Ouest France - Vendée-est-Montaigu-Les Herbiers");
        labels.put("ouestfrance_ms", "Ouest France - Manche-Sud");
        labels.put("ladepeche_lg", "La Dépêche du Midi - Lot-et-Garonne");
        labels.put("estrep_lv", "L'Est Républicain - Lunéville");
        labels.put("ouestfrance_nan", "Ouest France - Nantes");
        labels.put("ouestfrance_snb", "Ouest France - Saint-Nazaire-La Baule");
        labels.put("savenir", "Sciences et Avenir");
        labels.put("provence_sal", "La Provence - Salon de Provence");
        labels.put("nicematin", "Nice Matin");
        labels.put("varmatin_rap", "Var Matin - Saint Raphaël");
        labels.put("parisien_hs", "Le Parisien - Hauts de Seine");
        labels.put("estrep_mb", "L'Est Républicain - Montbéliard");
        labels.put("ouestfrance_mo", "Ouest France - Morlaix");
        labels.put("nouvobs", "Le Nouvel Observateur");
        labels.put("ouestfrance_vf", "Ouest France - Vitré-Fougères");
        labels.put("nicematin_gr", "Nice Matin - Grasse");
        labels.put("ouestfrance_lap", "Ouest France - Lannion-Paimpol");
        labels.put("ladepeche_to", "La Dépêche du Midi - Toulouse");
        labels.put("ouestfrance_di", "Ouest France - Dinan");
        labels.put("ouestfrance_va", "Ouest France - Vannes");
        labels.put("provence_svse", "La Provence - Sud Vaucluse");
        labels.put("ouestfrance_na", "Ouest France - Nantes");
        labels.put("ladepeche_arg", "La Dépêche du Midi - Ariège");
        labels.put("ouestfrance_q", "Ouest France - Quimper");
        labels.put("ouestfrance_sm", "Ouest France - Saint-Malo");
        labels.put("ouestfrance_p", "Ouest France - Ploermel");
        labels.put("nytimes", "The New York Times");
        labels.put("varmatin", "Var Matin");
        labels.put("aujourdhui", "Aujourd'hui en France");
        labels.put("ouestfrance_vol", "Ouest France - Vendée-Ouest-Littoral");
        labels.put("ouestfrance_sb", "Ouest France - Saint-Brieuc");
        labels.put("ouestfrance_cho", "Ouest France - Cholet");
        labels.put("express", "L'Express");
        labels.put("ouestfrance_ch", "Ouest France - Cherbourg");
        labels.put("parisien_y", "Le Parisien - Yvelines");
        labels.put("dh", "La Dernière Heure");
        labels.put("sudouest_g", "Sud Ouest - Gers");
        labels.put("varmatin_se", "Var Matin - La Seyne");
        labels.put("ouestfrance_ca", "Ouest France - Chateaubriant-Ancenis");
        labels.put("ouestfrance_cc", "Ouest France - Chateaulin-Carhaix");
        labels.put("sudouest_b", "Sud Ouest - Bordeaux");
        labels.put("lacroix", "La Croix");
        labels.put("dna_ca", "Les DNA - Centre Alsace");
        labels.put("figaro", "Le Figaro");
        labels.put("parisien_o", "Le Parisien - Oise");
        labels.put("provence_hvse", "La Provence - Haut Vaucluse");
        labels.put("estrep_v", "L'Est Républicain - Vosges");
        labels.put("nicematin_nic", "Nice Matin - Nice");
        labels.put("estrep_h", "L'Est Républicain - Haute-Saône");
        labels.put("estrep_bd", "L'Est Républicain - Meuse");
        labels.put("estrep_m", "L'Est Républicain - Meuse");
        labels.put("ladepeche_ar", "La Dépêche du Midi - Aveyron Rodez");
        labels.put("parisien_p", "Le Parisien - Paris");
        labels.put("ladepeche_se", "La Dépêche du Midi - Toulouse Sud-Est");
        labels.put("ouestfrance_br", "Ouest France - Brest");
        labels.put("vmatin_lp", "Vosges Matin - La Plaine");
        labels.put("liberation", "Libération");
        labels.put("lequipe", "L'Equipe");
        labels.put("ouestfrance_c", "Ouest France - Caen");
        labels.put("ouestfrance_a", "Ouest France - Auray");
        labels.put("dna_st", "Les DNA - Strasbourg et environs");
        labels.put("ouestfrance_ss", "Ouest France - Sarthe Sud");
        labels.put("ladepeche_ad", "La Dépêche du Midi - Aveyron Decazeville");
        labels.put("ouestfrance_vory", "Ouest France - Vendée-Ouest-La Roche sur Yon");
        labels.put("equipe", "L'Equipe");
        labels.put("parisien_e", "Le Parisien - Essonne");
        labels.put("historias", "Historia Spécial");
        labels.put("varmatin_br", "Var Matin - Brignoles");
        labels.put("lentreprise", "L'Entreprise");
        labels.put("ouestfrance_bc", "Ouest France - Bayeux-Caen");
        labels.put("provence_avi", "La Provence - Avignon");
        labels.put("ouestfrance_po", "Ouest France - Pontivy");
        labels.put("ladepeche_c", "La Dépêche du Midi - Comminges");
        labels.put("ouestfrance_aor", "Ouest France - Alencon-Orne Est");
        labels.put("ouestfrance_reu", "Ouest France - Rennes 1");
        labels.put("dna_sa", "Les DNA - Saverne - Sarre union - Sarrebourg");
        labels.put("ladepeche_g", "La Dépêche du Midi - Gers");
        labels.put("nicematin_me", "Nice Matin - Menton");
        labels.put("ladepeche_hp", "La Dépêche du Midi - Hautes-Pyrénées");
        labels.put("lepoint", "Le Point");
        labels.put("ladepeche_a", "La Dépêche du Midi - Aude");
        labels.put("ouestfrance_af", "Ouest France - Argentan-Flers");
        labels.put("marianne", "Marianne");
        labels.put("vmatin_ep", "Vosges Matin - Epinal");
        labels.put("ouestfrance_as", "Ouest France - Angers-Segré");
        labels.put("classica", "Classica");
        labels.put("nicematin_va", "Nice Matin - Vallée");
        labels.put("ouestfrance_red", "Ouest France - Rennes 2");
        labels.put("estrep_d", "L'Est Républicain - Doubs");
        labels.put("marieclaire", "Marie Claire");
        labels.put("estrep_b", "L'Est Républicain - Belfort");
        labels.put("nicematin_mo", "Nice Matin - Monaco");
        labels.put("challenges", "Challenges");
        labels.put("vmatin_sd", "Vosges Matin - Saint-Dié-des-Vosges");
        labels.put("estrep_hd", "L'Est Républicain - Doubs - Haut-Doubs");
        labels.put("parisien_mn", "Le Parisien - Seine et Marne Nord");
        labels.put("varmatin_dr", "Var Matin - Draguignan");
        labels.put("parisien_ms", "Le Parisien - Seine et Marne Sud");
        labels.put("fag", "France Antilles Guadeloupe");
        labels.put("ouestfrance_re", "Ouest France - Redon - Pays de vilaine");
        labels.put("parisien_vd", "Le Parisien - Val d'Oise");
        labels.put("libre", "La Libre Belgique");
        labels.put("varmatin_tr", "Var Matin - Saint Tropez");
        labels.put("varmatin_to", "Var Matin - Toulon");
        labels.put("estrep_pm", "L'Est Républicain - Pont-à-Mousson");
        labels.put("estrep_hs", "L'Est Républicain - Haute Saône");
        labels.put("parisien_vm", "Le Parisien - Val de Marne");
        labels.put("scl", "Studio Cin\ufffdLive");
        labels.put("ouestfrance_msn", "Ouest France - Le Mans-Sarthe Nord");
        labels.put("ouestfrance_gu", "Ouest France - Guingamp");
        labels.put("fa_g", "France Antilles - Guadeloupe");
        labels.put("expansion", "L'Expansion");
        labels.put("estrep_nc", "L'Est Républicain - Nancy");
        labels.put("provence_alp", "La Provence - Alpes");
        labels.put("fa_m", "France Antilles - Martinique");
        labels.put("vmatin_re", "Vosges Matin - Remiremont");
        labels.put("provence_mars", "La Provence - Marseille");
        labels.put("provence_mart", "La Provence - Martigues - Istres");
        labels.put("ouestfrance_vfl", "Ouest France - Vendée-est-Fontenay-Lucon");
        labels.put("estrep_mm", "L'Est Républicain - Nancy");
        labels.put("nicematin_cag", "Nice Matin - Cagnes");
        labels.put("sudouest_dsl", "Sud Ouest - Dax - Sud Landes");
        labels.put("mvva", "Mieux Vivre Votre Argent");
        labels.put("ouestfrance_vfa", "Ouest France - Vire-Falaise");
        labels.put("nicematin_can", "Nice Matin - Cannes");
        labels.put("jdd", "Le Journal du Dimanche");
        labels.put("varmatin_hye", "Var Matin - Hyères");
        labels.put("sudouest_rj", "Sud Ouest - Royan - Jonzac");
        labels.put("ouestfrance_fs", "Ouest France - Finistère sud");
        labels.put("mdiplo", "Le Monde diplomatique");
        labels.put("jdf", "Le Journal des Finances");
        labels.put("ladepeche_ne", "La Dépêche du Midi - Toulouse Nord-Est");
        labels.put("provence_aub", "La Provence - Aubagne - La Ciotat");
        labels.put("estrep_nn", "L'Est Républicain - Nancy Nord");
        labels.put("ouestfrance_pa", "Ouest France - Pays d'auge");
        labels.put("dna_hw", "Les DNA - Haguenau - Wissembourg");
        labels.put("estrep_ns", "L'Est Républicain - Nancy Sud");
        labels.put("nicematin_an", "Nice Matin - Antibes");
        labels.put("ladepeche_o", "La Dépêche du Midi - Toulouse Ouest");
        labels.put("provence_eta", "La Provence - Etang de Berre");
        labels.put("lemonde", "Le Monde");
        labels.put("estrep_vd", "L'Est Républicain - Verdun");
        labels.put("vinfo", "Newsdesk Bulletin");
        labels.put("dna_hrs", "Les DNA - Haut-Rhin Sud");
        labels.put("ouestfrance_nvpr", "Ouest France - Nantes-Vignoble-Pays de Retz");
        labels.put("lapresse", "La Presse");
        labels.put("ladepeche_m", "La Dépêche du Midi - Muret");
        labels.put("fagu", "France Guyane");
        labels.put("varmatin_ga", "Var Matin - Le Gapeau");
        labels.put("ouestfrance_slc", "Ouest France - Saint lô-Coutances");
        labels.put("ladepeche_l", "La Dépêche du Midi - Lot");
        labels.put("provence_car", "La Provence - Carpentras");
        // Some ids listed here have no label entry, so a lookup in labels may return null for an
        // id that has a frequency.
        frequencies.put("lire", "monthly");
        frequencies.put("scl", "monthly");
        frequencies.put("mdiplo", "monthly");
        frequencies.put("classica", "monthly");
        frequencies.put("01neths", "monthly");
        frequencies.put("letudiant", "monthly");
        frequencies.put("zeste", "monthly");
        frequencies.put("coteparis", "monthly");
        frequencies.put("pianiste", "monthly");
        frequencies.put("mvva", "monthly");
        frequencies.put("expansion", "monthly");
        frequencies.put("marieclaire", "monthly");
        frequencies.put("savenir", "monthly");
        frequencies.put("historias", "bimonthly");
        frequencies.put("nouvobs", "weekly");
        frequencies.put("lepoint", "weekly");
        frequencies.put("01net", "weekly");
        frequencies.put("challenges", "weekly");
        frequencies.put("express", "weekly");
        frequencies.put("courint", "weekly");
        frequencies.put("liberation", "daily");
    }

    /**
     * Writes every frequency entry to freqs.txt under dirPath, replacing any existing file; errors
     * are reported, not thrown.
     */
    public static void saveFrequencies(String dirPath) {
        // The message is only built when medium-level debug output is on, avoiding the string
        // concatenation otherwise.
        if (logger.mediumEnabled) {
            logger.print("Saving freqs...");
        }

        Properties props = new Properties();

        // Iteration follows HashMap order, not insertion order, and Properties.store does not sort
        // either, so the line order in the file can differ between runs.
        for (String id : frequencies.keySet()) {
            if (logger.mediumEnabled) {
                logger.print("Adding freq to save: " + id + " - " + frequencies.get(id));
            }

            props.setProperty(id, frequencies.get(id));
        }

        try {
            File dir = new File(dirPath);
            // mkdirs creates any missing parent directories; its result is ignored, and if
            // creation fails the stream open below throws and is reported.
            dir.mkdirs();
            try (FileOutputStream os = new FileOutputStream(dirPath + "/freqs.txt")) {
                props.store(os, (String) null);
            }
        } catch (Exception e) {
            // Any failure, including an unwritable directory, is passed to ErrorLog and the method
            // returns normally.
            ErrorLog.report("", e);
        }

    }

    /**
     * Writes every label entry to labels.txt under dirPath the same way saveFrequencies writes
     * freqs.txt, replacing any existing file.
     */
    public static void saveLabels(String dirPath) {
        Properties props = new Properties();

        // Copies each id and label into a Properties object so the standard key=value file format
        // can be used.
        for (String id : labels.keySet()) {
            props.setProperty(id, labels.get(id));
        }

        try {
            File dir = new File(dirPath);
            // Missing directories along dirPath are created first, so a fresh target directory
            // works.
            dir.mkdirs();
            try (FileOutputStream os = new FileOutputStream(dirPath + "/labels.txt")) {
                props.store(os, (String) null);
            }
        } catch (Exception e) {
            // Write errors are reported and swallowed, so callers get no sign of failure.
            ErrorLog.report("", e);
        }

    }
}
